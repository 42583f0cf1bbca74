/*
 * Single shared Rx action that ignores whatever value reaches call; being stateless, one instance
 * serves every subscriber.
 */
package com.evnonix.family.view.widget;

import rx.functions.Action1;

final class NoOpActionFour implements Action1 {

    private static final NoOpActionFour INSTANCE = new NoOpActionFour();

    private NoOpActionFour() {

    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    final public void call(Object o) {
    }
}
