package com.evnonix.family.utils.exception;

/**
 * Base of the app's own exceptions. Unchecked, so they can travel through Rx onError and
 * converter causes; EventLog.logException reports the ones marked with ReportException.
 */
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
