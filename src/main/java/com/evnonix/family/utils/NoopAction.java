/*
 * Shared stateless Action1 that ignores its argument, for places where an Action1 is required but
 * nothing should happen.
 */
package com.evnonix.family.utils;

import rx.functions.Action1;

final class NoopAction implements Action1 {
    private static final NoopAction INSTANCE = new NoopAction();

    private NoopAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
    }
}
