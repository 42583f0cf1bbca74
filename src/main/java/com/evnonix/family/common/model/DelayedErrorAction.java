/*
 * Error callback for DelayedModel's delayed reload. It records the throwable as the model's error,
 * leaves data untouched, and calls onLoadFailed, which may schedule another attempt.
 */
package com.evnonix.family.common.model;

import rx.functions.Action1;

final class DelayedErrorAction implements Action1 {

    private final DelayedModel model;

    private DelayedErrorAction(DelayedModel model) {
        this.model = model;
    }

    public static Action1 create(DelayedModel model) {
        return new DelayedErrorAction(model);
    }

    @Override
    public final void call(Object o) {
        model.error = (Throwable)o;
        model.onLoadFailed(model.error);
    }
}
