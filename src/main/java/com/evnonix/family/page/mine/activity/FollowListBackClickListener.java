/*
 * Click listener that opens RecordActivity through RecordActivity.launch, using the
 * FollowListActivity captured by create as context. The clicked view is ignored.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

import com.evnonix.family.page.video.activity.RecordActivity;

final class FollowListBackClickListener implements View.OnClickListener
{
    private final FollowListActivity activity;

    private FollowListBackClickListener(FollowListActivity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(FollowListActivity activity)
    {
        return new FollowListBackClickListener(activity);
    }

    @Override
    public final void onClick(View v)
    {
        // The activity serves only as the launch context; nothing on it is read or changed here.
        RecordActivity.launch(activity);
    }
}
