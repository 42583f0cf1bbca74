package com.evnonix.family.utils.exception;

/**
 * Data that could not be cast to the expected serializable type; BaseActivity.handleError toasts
 * its message when it is the cause of a RetrofitError.
 */
public class SerializableCastException extends BaseException {

    public SerializableCastException(String message) {
        super(message);
    }
}
