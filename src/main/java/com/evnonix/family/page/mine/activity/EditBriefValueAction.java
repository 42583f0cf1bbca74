/*
 * Rx callback that ignores the received item and calls onBriefUpdated on the captured
 * EditUserBriefActivity. It passes the String given to create instead of anything the stream
 * emits.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class EditBriefValueAction implements Action1
{
    private final EditUserBriefActivity activity;
    private final String value;

    private EditBriefValueAction(EditUserBriefActivity activity, String value)
    {
        this.activity = activity;
        this.value = value;
    }

    public static Action1 create(EditUserBriefActivity activity, String value)
    {
        return new EditBriefValueAction(activity, value);
    }

    @Override
    public final void call(Object obj)
    {
        // The emitted item is dropped; the stored value is what the activity receives.
        activity.onBriefUpdated(value);
    }
}
