/*
 * Success callback for DelayedModel's delayed reload. It stores the new value, clears any earlier
 * error, and hands the data to onDataLoaded, which reschedules the next refresh.
 */
package com.evnonix.family.common.model;

import rx.functions.Action1;

final class DelayedSuccessAction implements Action1 {

    private final DelayedModel model;

    private DelayedSuccessAction(DelayedModel model) {
        this.model = model;
    }

    public static Action1 create(DelayedModel model) {
        return new DelayedSuccessAction(model);
    }

    @Override
    public final void call(Object o) {
        model.data = o;
        model.error = null;
        model.onDataLoaded(model.data);
    }
}
