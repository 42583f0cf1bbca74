/*
 * Rx callback that casts each received item to Throwable and passes it to onBindFailed on the
 * ConfigActivity captured by create.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class ConfigErrorAction implements Action1
{
    private final ConfigActivity activity;

    private ConfigErrorAction(ConfigActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(ConfigActivity activity)
    {
        return new ConfigErrorAction(activity);
    }

    @Override
    public final void call(Object obj)
    {
        activity.onBindFailed((Throwable)obj);
    }
}
