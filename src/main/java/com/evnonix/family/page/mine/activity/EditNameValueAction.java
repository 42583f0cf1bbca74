/*
 * Rx callback that ignores the received item and calls onNameUpdated on the captured
 * EditUserNameActivity. It passes the String given to create rather than anything emitted.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class EditNameValueAction implements Action1
{
    private final EditUserNameActivity activity;
    private final String value;

    private EditNameValueAction(EditUserNameActivity activity, String value)
    {
        this.activity = activity;
        this.value = value;
    }

    public static Action1 create(EditUserNameActivity activity, String value)
    {
        return new EditNameValueAction(activity, value);
    }

    @Override
    public final void call(Object obj)
    {
        // The emitted item is dropped; the stored value is what the activity receives.
        activity.onNameUpdated(value);
    }
}
