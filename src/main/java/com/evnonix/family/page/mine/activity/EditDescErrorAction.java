/*
 * Rx callback that casts each received item to Throwable and passes it to onUpdateFailed on the
 * EditUserDescActivity captured by create.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class EditDescErrorAction implements Action1
{
    private final EditUserDescActivity activity;

    private EditDescErrorAction(EditUserDescActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(EditUserDescActivity activity)
    {
        return new EditDescErrorAction(activity);
    }

    @Override
    public final void call(Object obj)
    {
        activity.onUpdateFailed((Throwable)obj);
    }
}
