/*
 * Extends a loadable model so that, once data is present and shouldAutoRefresh agrees, it
 * subscribes again after delaySeconds. Results are delivered on the main thread through the
 * delayed callbacks. Results that arrive while the delayed subscription is still active update the
 * data without notifying listeners; only ordinary loads notify.
 */
package com.evnonix.family.common.model;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 加载后隔一定时间后继续加载下个版本
 */
public abstract class DelayedModel<T> extends LoadableModel<T> {

    final public void cancelPending() {
        if (hasPending()) {
            this.pendingLoad.unsubscribe();
            this.pendingLoad = null;
        }
    }

    public abstract boolean shouldAutoRefresh();

    /**
     * cancelPending runs first so that at most one delayed load exists at a time.
     */
    final public void scheduleLoad() {
        if (hasData() && shouldAutoRefresh()) {
            this.cancelPending();
            pendingLoad = createObservable()
                    .delay(delaySeconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DelayedSuccessAction.create(this),
                            DelayedErrorAction.create(this));
        } else {
            this.cancelPending();
        }
    }

    private boolean hasPending() {
        return pendingLoad != null && !pendingLoad.isUnsubscribed();
    }

    @Override public final void cancel() {
        super.cancel();
        this.cancelPending();
    }

    /**
     * After either outcome, scheduleLoad decides whether the refresh cycle continues or stops.
     */
    @Override final protected void onDataLoaded(T data) {
        if (!hasPending()) {
            notifyLoadFinished();
        }
        this.scheduleLoad();
    }

    @Override final protected void onLoadFailed(Throwable error) {
        if (!hasPending()) {
            notifyLoadFailed(error);
        }
        this.scheduleLoad();
    }

    private Subscription pendingLoad;
    private long delaySeconds;
}
