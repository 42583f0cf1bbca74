/*
 * Rx callback that ignores the received item and calls onBindSuccess on the captured
 * ConfigActivity. It passes the int index that was fixed when create built the action.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class ConfigIndexAction implements Action1
{
    private final ConfigActivity activity;
    /**
     * Set once by create, so one instance always reports the same index.
     */
    private final int index;

    private ConfigIndexAction(ConfigActivity activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    public static Action1 create(ConfigActivity activity, int index)
    {
        return new ConfigIndexAction(activity, index);
    }

    @Override
    public final void call(Object obj)
    {
        activity.onBindSuccess(index);
    }
}
