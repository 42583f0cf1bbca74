/*
 * Rx callback for the captured MyVideoListActivity that clears the loading indicator and then
 * passes the received item, cast to Throwable, to handleError.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class MyVideoListErrorAction implements Action1
{
    private final MyVideoListActivity activity;

    private MyVideoListErrorAction(MyVideoListActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(MyVideoListActivity activity)
    {
        return new MyVideoListErrorAction(activity);
    }

    @Override
    public final void call(Object obj)
    {
        // Loading is hidden before handleError runs, so the indicator is gone whatever handleError
        // does next.
        activity.hideLoading();
        activity.handleError((Throwable)obj);
    }
}
