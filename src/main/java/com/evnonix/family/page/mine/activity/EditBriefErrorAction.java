/*
 * Rx callback that casts each received item to Throwable and passes it to onUpdateFailed on the
 * EditUserBriefActivity captured by create.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class EditBriefErrorAction implements Action1
{
    private final EditUserBriefActivity activity;

    private EditBriefErrorAction(EditUserBriefActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(EditUserBriefActivity activity)
    {
        return new EditBriefErrorAction(activity);
    }

    @Override
    public final void call(Object obj)
    {
        activity.onUpdateFailed((Throwable)obj);
    }
}
