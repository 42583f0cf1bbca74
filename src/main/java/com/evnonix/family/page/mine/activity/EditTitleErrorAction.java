/*
 * Rx callback that casts each received item to Throwable and passes it to onTitleSaveFailed on the
 * EditUserTitleActivity captured by create.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class EditTitleErrorAction implements Action1
{
    private final EditUserTitleActivity activity;

    private EditTitleErrorAction(EditUserTitleActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(EditUserTitleActivity activity)
    {
        return new EditTitleErrorAction(activity);
    }

    @Override
    public final void call(Object obj)
    {
        activity.onTitleSaveFailed((Throwable)obj);
    }
}
