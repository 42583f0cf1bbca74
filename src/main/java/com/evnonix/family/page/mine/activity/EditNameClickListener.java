/*
 * Click listener that runs saveName on the EditUserNameActivity captured by create. The clicked
 * view is ignored, so it can be attached to any view.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

final class EditNameClickListener implements View.OnClickListener
{
    private final EditUserNameActivity activity;

    private EditNameClickListener(EditUserNameActivity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(EditUserNameActivity activity)
    {
        return new EditNameClickListener(activity);
    }

    @Override
    public final void onClick(View v)
    {
        activity.saveName();
    }
}
