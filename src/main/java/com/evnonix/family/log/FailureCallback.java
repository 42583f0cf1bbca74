package com.evnonix.family.log;

import rx.functions.Action1;

/**
 * On upload error, tells the listener and clears the handler's subscription so a later report can
 * retry. The events stay stored.
 */
final class FailureCallback implements Action1 {

    private final EventReportHandler handler;

    private FailureCallback(EventReportHandler handler) {
        this.handler = handler;
    }

    public static Action1 create(EventReportHandler handler) {
        return new FailureCallback(handler);
    }

    @Override
    public final void call(Object o) {
        if (handler.listener != null) {
            handler.listener.onFail((Throwable) o);
        }
        handler.subscription = null;
    }
}
