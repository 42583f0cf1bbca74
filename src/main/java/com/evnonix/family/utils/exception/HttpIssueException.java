package com.evnonix.family.utils.exception;

/**
 * An issue reported by the server for a request. BaseActivity.handleError toasts its message
 * unless some earlier step marked it handled.
 */
public class HttpIssueException extends BaseException {

    private volatile boolean handled;

    public HttpIssueException(String message) {
        super(message);
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }
}
