/*
 * Hosts the video import screen: it shows an ImportFragment in its container and closes when an
 * upload completes. Other pages open it through launch or launchWithSerial, which put the serial
 * in the intent under "sn". The bus subscription lasts from onCreate to onDestroy.
 */
package com.evnonix.family.page.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.UploadEvent;
import com.evnonix.family.page.home.fragment.ImportFragment;

public class ImportActivity extends BaseActivity {

    public static void launch(BaseActivity from) {
        // Launching without a serial passes an empty string rather than null under "sn".
        launchWithSerial(from, "");
    }

    public static void launchWithSerial(BaseActivity from, String sn) {
        Intent startIntent = new Intent(from, ImportActivity.class);
        startIntent.putExtra("sn", sn);
        from.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_import);
        setSupportActionBar(null);
        setPageName("导入视频");

        // The fragment is added only on a fresh start. After a restore, the FragmentManager
        // already brings back the earlier one, so no duplicate is stacked.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            ImportFragment fragment = new ImportFragment();
            transaction.add(R.id.Container, fragment);
            transaction.commitAllowingStateLoss();
        }

        // Registered here and removed in onDestroy, so onUploadComplete only fires while the page
        // exists.
        AppComponents.getInstance().getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onUploadComplete(UploadEvent event) {
        // Any UploadEvent on the bus closes this page.
        finish();
    }
}
