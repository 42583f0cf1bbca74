/*
 * Rx callback that ignores the received item and passes the captured MyVideoListActivity and the
 * String given to create to the static MyVideoListActivity.onVideoDeleted.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class MyVideoListValueAction implements Action1
{
    private final MyVideoListActivity activity;
    private final String value;

    private MyVideoListValueAction(MyVideoListActivity activity, String value)
    {
        this.activity = activity;
        this.value = value;
    }

    public static Action1 create(MyVideoListActivity activity, String value)
    {
        return new MyVideoListValueAction(activity, value);
    }

    @Override
    public final void call(Object obj)
    {
        // The emitted item is dropped; the stored value is what onVideoDeleted receives.
        MyVideoListActivity.onVideoDeleted(activity, value);
    }
}
