/*
 * Rx callback that ignores the item it receives. It instead passes the String fixed at create
 * time, with the captured BindMobileActivity, to BindMobileActivity.access$5800.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class BindMobileValueAction implements Action1
{
    private final BindMobileActivity activity;
    private final String value;

    private BindMobileValueAction(BindMobileActivity activity, String value)
    {
        this.activity = activity;
        this.value = value;
    }

    public static Action1 create(BindMobileActivity activity, String value)
    {
        return new BindMobileValueAction(activity, value);
    }

    @Override
    public final void call(Object obj)
    {
        // The emitted item is discarded; only the stored value reaches the activity.
        BindMobileActivity.access$5800(activity, value);
    }
}
