package com.evnonix.family.log;

import rx.functions.Action0;

/**
 * On completion, tells the listener, which empties the store, then frees the handler for the next
 * report.
 */
final class SuccessCallback implements Action0 {

    private final EventReportHandler handler;

    private SuccessCallback(EventReportHandler handler) {
        this.handler = handler;
    }

    public static Action0 create(EventReportHandler handler) {
        return new SuccessCallback(handler);
    }

    @Override
    public final void call() {
        if (handler.listener != null) {
            handler.listener.onSuccess();
        }
        handler.subscription = null;
    }
}
