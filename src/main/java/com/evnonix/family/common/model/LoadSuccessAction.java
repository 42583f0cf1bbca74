/*
 * Success callback for a normal load. It stores the data, clears the error and the subscription so
 * isLoading reports false, then passes the data to onDataLoaded.
 */
package com.evnonix.family.common.model;

import rx.functions.Action1;

final class LoadSuccessAction implements Action1 {

    private final LoadableModel model;

    private LoadSuccessAction(LoadableModel model) {
        this.model = model;
    }

    public static Action1 create(LoadableModel model) {
        return new LoadSuccessAction(model);
    }

    @Override
    public final void call(Object o) {
        model.data = o;
        model.error = null;
        model.subscription = null;
        model.onDataLoaded(model.data);
    }
}
