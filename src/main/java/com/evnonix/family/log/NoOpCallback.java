/*
 * Stateless shared onNext callback that ignores each emitted item, since uploads report only
 * completion or error.
 */
package com.evnonix.family.log;

import rx.functions.Action1;

final class NoOpCallback implements Action1 {

    private static final NoOpCallback INSTANCE = new NoOpCallback();

    private NoOpCallback() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void call(Object o) {

    }
}
