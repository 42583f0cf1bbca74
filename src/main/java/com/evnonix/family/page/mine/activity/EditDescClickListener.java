/*
 * Click listener that runs saveDesc on the EditUserDescActivity captured by create. The clicked
 * view is ignored, so it can be attached to any view.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

final class EditDescClickListener implements View.OnClickListener
{
    private final EditUserDescActivity activity;

    private EditDescClickListener(EditUserDescActivity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(EditUserDescActivity activity)
    {
        return new EditDescClickListener(activity);
    }

    @Override
    public final void onClick(View v)
    {
        activity.saveDesc();
    }
}
