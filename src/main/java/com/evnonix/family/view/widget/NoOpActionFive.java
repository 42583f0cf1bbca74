/*
 * Shared stateless Rx action whose call ignores its argument; HomeTownProvider uses it to drop
 * errors from the city list request.
 */
package com.evnonix.family.view.widget;

import rx.functions.Action1;

final class NoOpActionFive implements Action1 {

    private static final NoOpActionFive INSTANCE = new NoOpActionFive();

    private NoOpActionFive() {

    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    final public void call(Object o) {
    }
}
