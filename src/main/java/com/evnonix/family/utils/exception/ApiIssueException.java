package com.evnonix.family.utils.exception;

import com.google.gson.JsonObject;

/**
 * A reply whose body carries a nonzero code with its msg (ApiIssueGsonConverter). code and
 * message are the reply's own; getMessage returns message.
 */
public class ApiIssueException extends HttpIssueException {

    public int code;
    public String message;

    public ApiIssueException(JsonObject object, int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
