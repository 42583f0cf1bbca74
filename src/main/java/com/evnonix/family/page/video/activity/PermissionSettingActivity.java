/*
 * Static screen that shows the activity_permission_setting layout under a return-style toolbar
 * titled "设置方法". start opens it from any BaseActivity, and onCreate only sets up the toolbar, the
 * layout and the ButterKnife binding.
 */
package com.evnonix.family.page.video.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;

public class PermissionSettingActivity extends BaseActivity {

    public static void start(BaseActivity context) {
        context.startActivity(new Intent(context, PermissionSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "设置方法");
        setContentView(R.layout.activity_permission_setting);
        ButterKnife.bind(this);
    }
}
