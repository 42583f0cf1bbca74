package com.evnonix.family.page.mine.activity;

import android.view.View;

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
        FollowListActivity.access$5400(activity);
    }
}
