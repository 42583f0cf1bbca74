/*
 * Rx callback that ignores the received item and calls onDescUpdated on the captured
 * EditUserDescActivity. It passes the String given to create rather than anything emitted.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class EditDescValueAction implements Action1
{
    private final EditUserDescActivity activity;
    private final String value;

    private EditDescValueAction(EditUserDescActivity activity, String value)
    {
        this.activity = activity;
        this.value = value;
    }

    public static Action1 create(EditUserDescActivity activity, String value)
    {
        return new EditDescValueAction(activity, value);
    }

    @Override
    public final void call(Object obj)
    {
        // The emitted item is dropped; the stored value is what the activity receives.
        activity.onDescUpdated(value);
    }
}
