/*
 * Rx callback that casts each received item to Throwable and passes it to onUpdateFailed on the
 * EditUserNameActivity captured by create.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class EditNameErrorAction implements Action1
{
    private final EditUserNameActivity activity;

    private EditNameErrorAction(EditUserNameActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(EditUserNameActivity activity)
    {
        return new EditNameErrorAction(activity);
    }

    @Override
    public final void call(Object obj)
    {
        activity.onUpdateFailed((Throwable)obj);
    }
}
