package com.evnonix.family.page.topic.view;

import android.util.Log;

import rx.functions.Action1;

/**
 * One shared, stateless instance. It ignores the emitted value and logs the success.
 */
final class WatchSuccessAction implements Action1 {

    private static final WatchSuccessAction INSTANCE = new WatchSuccessAction();

    private WatchSuccessAction (){}

    public static Action1 get () {
        return INSTANCE;
    }

    @Override
    public final void call (Object o) {
        Log.d("dev_user", "success");
    }
}
