/*
 * Click handler that opens the recording screen from the home activity; instances are made only
 * through the create factory method.
 */
package com.evnonix.family.page.home.activity;

import android.view.View;

import com.evnonix.family.page.video.activity.RecordActivity;

final class RecordClickListener implements View.OnClickListener {
    private final HomeActivity homeActivity;

    private RecordClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(View v) {
        RecordActivity.launch(homeActivity);
    }

    /**
     * HomeActivity calls this to attach the handler to its record button.
     */
    public static View.OnClickListener create(HomeActivity homeActivity) {
        return new RecordClickListener(homeActivity);
    }
}
