/*
 * Stateless error callback that ignores any Throwable; getInstance hands out one shared instance.
 */
package com.evnonix.family.http;

import rx.functions.Action1;

final class EmptyAction implements Action1<Throwable> {
    private EmptyAction() {
    }

    private static final EmptyAction INSTANCE = new EmptyAction();

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable o) {
    }
}
