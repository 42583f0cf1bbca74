/*
 * Base for uploaders that turn a list of events into an Observable and report the outcome. report
 * builds the Observable, merges a fallback handler's Observable when one is set, and subscribes
 * with callbacks that notify the listener and clear subscription. While subscription is set,
 * further report calls do nothing, so at most one upload runs per handler.
 */
package com.evnonix.family.log;

import android.content.Context;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class EventReportHandler {
    protected Context context;
    protected EventReportHandler fallbackHandler;
    Subscription subscription;
    EventReportListener listener;

    public EventReportHandler(Context context) {
        this(context, (byte) 0);
    }

    /**
     * Both constructors end here. The marker is not stored, and fallbackHandler starts null.
     */
    public EventReportHandler(Context context, byte marker) {
        this.context = context;
        this.fallbackHandler = null;
    }


    public final void setListener(EventReportListener listener) {
        this.listener = listener;
    }

    public final void report(List<Event> events) {
        if (subscription == null) {
            Observable mainObservable = buildObservable(events);
            Observable observableToExecute;
            // A merged stream completes only after both sources complete, and fails as soon as
            // either one fails.
            if (fallbackHandler != null) {
                Observable fallbackObservable = fallbackHandler.buildObservable(events);
                observableToExecute = mainObservable.mergeWith(fallbackObservable);
            } else {
                observableToExecute = mainObservable;
            }
            // onNext values are discarded, because only error and completion drive the callbacks.
            subscription = observableToExecute
                    .observeOn(AndroidSchedulers.mainThread()) // 回调运行在UI线程中
                    .subscribe(NoOpCallback.getInstance(),
                            FailureCallback.create(this), SuccessCallback.create(this));
        }
    }

    /**
     * Must return an Observable that completes or errors; otherwise subscription stays set and
     * every later report is ignored.
     */
    protected abstract Observable buildObservable(List<Event> events);

    public interface EventReportListener {
        void onSuccess();

        void onFail(Throwable e);
    }
}
