/*
 * Rx callback that casts each received item to Throwable and passes it, with the
 * BindMobileActivity captured by create, to BindMobileActivity.access$5700.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class BindMobileErrorAction implements Action1
{
    private final BindMobileActivity activity;

    private BindMobileErrorAction(BindMobileActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static Action1 create(BindMobileActivity activity)
    {
        return new BindMobileErrorAction(activity);
    }

    @Override
    public final void call(Object obj)
    {
        BindMobileActivity.access$5700(activity, (Throwable)obj);
    }
}
