/*
 * Shows the activity_user_become_author layout under a back-and-title toolbar and binds its views
 * with ButterKnife, doing nothing beyond that setup.
 */
package com.evnonix.family.page.mine.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;

public class BecomeAuthorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbar(ToolbarStyle.RETURN_TITLE, "个人资料");
        this.setContentView(R.layout.activity_user_become_author);
        ButterKnife.bind(this);
    }
}
