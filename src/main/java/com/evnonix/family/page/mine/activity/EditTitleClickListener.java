/*
 * Click listener that runs saveTitle on the EditUserTitleActivity captured by create. The clicked
 * view is ignored, so it can be attached to any view.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

final class EditTitleClickListener implements View.OnClickListener
{
    private final EditUserTitleActivity activity;

    private EditTitleClickListener(EditUserTitleActivity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(EditUserTitleActivity activity)
    {
        return new EditTitleClickListener(activity);
    }

    @Override
    public final void onClick(View v)
    {
        activity.saveTitle();
    }
}
