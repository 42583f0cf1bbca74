/*
 * Rx callback that casts each received item to Throwable and hands it, with the captured
 * BindMobileActivity, to BindMobileActivity.access$5900. A non-Throwable item fails the cast.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class BindMobileFailureAction implements Action1
{
    private final BindMobileActivity activity;

    private BindMobileFailureAction(BindMobileActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(BindMobileActivity activity)
    {
        return new BindMobileFailureAction(activity);
    }

    @Override
    public final void call(Object obj)
    {
        BindMobileActivity.access$5900(activity, (Throwable)obj);
    }
}
