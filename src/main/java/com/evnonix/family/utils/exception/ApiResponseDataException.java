package com.evnonix.family.utils.exception;

/**
 * A reply body that could not be read as the expected JSON. url is filled in by ApiErrorHandler
 * once the request is known; response keeps the raw body text.
 */
public class ApiResponseDataException extends BaseException {

    public String url;
    public final String response;

    public ApiResponseDataException(String url, String response, String message, Throwable cause) {
        super(message, cause);
        this.url = url;
        this.response = response;
    }
}
