/*
 * Source that, on each subscription, synchronously emits a single null and then completes. In the
 * shown code, ApiErrorHandler uses it only as a trigger to run an action on the main thread.
 */
package com.evnonix.family.http;

import rx.Observable;
import rx.Subscriber;

final class EmptyOnSubscribe implements Observable.OnSubscribe<Object> {

    private EmptyOnSubscribe() {
    }

    private static final EmptyOnSubscribe INSTANCE = new EmptyOnSubscribe();

    public static Observable.OnSubscribe<Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        subscriber.onNext(null);
        subscriber.onCompleted();
    }
}
