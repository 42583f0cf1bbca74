/*
 * Rx callback that casts each received item to Throwable and passes it to onUpdateFailed on the
 * EditUserSexActivity captured by create.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class EditSexErrorAction implements Action1
{
    private final EditUserSexActivity activity;

    private EditSexErrorAction(EditUserSexActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(EditUserSexActivity activity)
    {
        return new EditSexErrorAction(activity);
    }

    @Override
    public final void call(Object obj)
    {
        activity.onUpdateFailed((Throwable)obj);
    }
}
