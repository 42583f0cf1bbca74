package com.evnonix.family.utils.exception;

import com.google.gson.JsonObject;

/**
 * An upload to Qiniu storage that failed: the reply's status code and error, and the URL the file
 * would have had. Reported to the error log with code 6001.
 */
@ReportException(code = 6001)
public class QiniuUploadException extends BaseException {

    public final int statusCode;
    public final String error;
    public final String url;

    public QiniuUploadException(int statusCode, String error, String url) {
        super("upload failed: " + statusCode + " " + error);
        this.statusCode = statusCode;
        this.error = error;
        this.url = url;
    }

    @ReportContent
    public String getContent() {
        JsonObject content = new JsonObject();
        content.addProperty("statusCode", statusCode);
        content.addProperty("error", error);
        content.addProperty("url", url);
        return content.toString();
    }
}
