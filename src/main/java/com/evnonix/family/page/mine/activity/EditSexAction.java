/*
 * Rx callback that ignores whatever it receives and calls onSexUpdated, with no argument, on the
 * EditUserSexActivity captured by create.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class EditSexAction implements Action1
{
    private final EditUserSexActivity activity;

    private EditSexAction(EditUserSexActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(EditUserSexActivity activity)
    {
        return new EditSexAction(activity);
    }

    @Override
    public final void call(Object obj)
    {
        activity.onSexUpdated();
    }
}
