/*
 * Single shared Rx action that ignores the value given to call; getInstance always returns the
 * same object.
 */
package com.evnonix.family.view.widget;

import rx.functions.Action1;

final class NoOpActionTwo implements Action1 {

    private static final NoOpActionTwo INSTANCE = new NoOpActionTwo();

    private NoOpActionTwo() {

    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    final public void call(Object o) {
    }
}
