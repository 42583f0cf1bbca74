/*
 * Rx callback that ignores the received item and calls onTitleSaved on the captured
 * EditUserTitleActivity. It passes the String given to create rather than anything emitted.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class EditTitleValueAction implements Action1
{
    private final EditUserTitleActivity activity;
    private final String value;

    private EditTitleValueAction(EditUserTitleActivity activity, String value)
    {
        this.activity = activity;
        this.value = value;
    }

    public static Action1 create(EditUserTitleActivity activity, String value)
    {
        return new EditTitleValueAction(activity, value);
    }

    @Override
    public final void call(Object obj)
    {
        // The emitted item is dropped; the stored value is what the activity receives.
        activity.onTitleSaved(value);
    }
}
