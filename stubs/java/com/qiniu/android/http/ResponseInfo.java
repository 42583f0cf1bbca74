// Stand-in (stubs/) for the Qiniu SDK's ResponseInfo: how an upload ended (HTTP status or a negative local code, and the error).
package com.qiniu.android.http;

public final class ResponseInfo {
    /** The request did not get an HTTP answer (no host set, connection or I/O failure). */
    public static final int NetworkError = -1;
    /** The caller's UpCancellationSignal stopped the upload. */
    public static final int Cancelled = -2;
    /** Nothing to upload or no token. */
    public static final int InvalidArgument = -4;

    public final int statusCode;
    /** Null on success. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == Cancelled;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
