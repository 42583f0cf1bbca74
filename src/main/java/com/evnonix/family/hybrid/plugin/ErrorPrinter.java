/*
 * Error handler that only prints the stack trace, shared as one instance; the bridge gets no
 * response through it.
 */
package com.evnonix.family.hybrid.plugin;

import rx.functions.Action1;

final class ErrorPrinter implements Action1 {

    @Override
    public void call(Object throwable) {
        Throwable t = (Throwable) throwable;
        t.printStackTrace();
    }

    private static final ErrorPrinter instance = new ErrorPrinter();

    private ErrorPrinter() {
    }

    public static Action1 getInstance() {
        return instance;
    }
}
