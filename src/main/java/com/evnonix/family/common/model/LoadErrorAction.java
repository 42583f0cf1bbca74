/*
 * Error callback for a normal load. It stores the throwable and clears the subscription before
 * onLoadFailed, so isLoading already reports false while listeners react.
 */
package com.evnonix.family.common.model;

import rx.functions.Action1;

final class LoadErrorAction implements Action1 {

    private final LoadableModel model;

    private LoadErrorAction(LoadableModel model) {
        this.model = model;
    }

    public static Action1 create(LoadableModel model) {
        return new LoadErrorAction(model);
    }

    @Override
    public final void call(Object o) {
        model.error = (Throwable)o;
        model.subscription = null;
        model.onLoadFailed(model.error);
    }
}
