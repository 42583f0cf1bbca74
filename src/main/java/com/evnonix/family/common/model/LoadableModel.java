/*
 * Runs one load at a time. load clears the error and the data, subscribes to the subclass's
 * observable with results observed on the main thread, and then tells listeners the load started.
 * The success and error callbacks write data, error and subscription back into the model before
 * calling onDataLoaded or onLoadFailed. A non-null subscription is what marks the model as
 * loading.
 */
package com.evnonix.family.common.model;

import android.util.Log;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 可加载的模型, 可取消加载, 可判断是否加载中
 */
public abstract class LoadableModel<T> extends ObservableModel {

    protected T data;
    protected Subscription subscription;

    @Override
    public final boolean isLoading() {
        return subscription != null;
    }

    @Override
    public boolean hasData() {
        return data != null;
    }

    @Override
    public final void load() {
        super.load();
        // Any running load is dropped first, so a stale result cannot overwrite the new one.
        cancel();
        data = null;
        Observable<T> observable = createObservable();
        if (observable == null) {
            Log.e("model", "observable error");
        }
        subscription = observable
                // 在主线程回调加载结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadSuccessAction.create(this),
                        LoadErrorAction.create(this));
        notifyLoadStarted();
    }

    protected abstract Observable<T> createObservable();

    @Override
    public void cancel() {
        super.cancel();
        // Unsubscribing stops the callbacks, so no finished or failed notification follows a
        // cancel.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    protected void onDataLoaded(T data) {
        notifyLoadFinished();
    }

    protected void onLoadFailed(Throwable error) {
        notifyLoadFailed(error);
    }
}
