/*
 * Shared stateless Rx action that discards every value passed to call; the one cached instance is
 * reused by all callers.
 */
package com.evnonix.family.view.widget;

import rx.functions.Action1;

final class NoOpActionThree implements Action1 {

    private static final NoOpActionThree INSTANCE = new NoOpActionThree();

    private NoOpActionThree() {

    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    final public void call(Object o) {
    }
}
