/*
 * Click listener that opens AddFollowActivity through AddFollowActivity.start, using the
 * FollowListActivity captured by create as context. The clicked view is ignored.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

import com.evnonix.family.page.follow.activity.AddFollowActivity;

final class FollowListRefreshClickListener implements View.OnClickListener
{
    private final FollowListActivity activity;

    private FollowListRefreshClickListener(FollowListActivity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(FollowListActivity activity)
    {
        return new FollowListRefreshClickListener(activity);
    }

    @Override
    public final void onClick(View v)
    {
        // Only navigation happens here; no list state on the activity is touched.
        AddFollowActivity.start(activity);
    }
}
