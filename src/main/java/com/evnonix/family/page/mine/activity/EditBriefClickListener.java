/*
 * Click listener that runs saveBrief on the EditUserBriefActivity captured by create. The clicked
 * view is not used, so it can be attached to any view.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

final class EditBriefClickListener implements View.OnClickListener
{
    private final EditUserBriefActivity activity;

    private EditBriefClickListener(EditUserBriefActivity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(EditUserBriefActivity activity)
    {
        return new EditBriefClickListener(activity);
    }

    @Override
    public final void onClick(View v)
    {
        activity.saveBrief();
    }
}
