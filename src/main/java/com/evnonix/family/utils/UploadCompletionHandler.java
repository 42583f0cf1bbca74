/*
 * Callback for one upload started by UploadOnSubscribe. It builds the file URL from the configured
 * file host plus the object key and finishes the subscriber with it. On success it emits the URL
 * and then completes. On failure it signals a QiniuUploadException carrying the status code, error
 * text and URL.
 */
package com.evnonix.family.utils;

import com.evnonix.family.app.AppComponents;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.evnonix.family.utils.exception.QiniuUploadException;

import org.json.JSONObject;

import rx.Subscriber;

final class UploadCompletionHandler implements UpCompletionHandler {
    final UploadOnSubscribe owner;
    final String key;
    final Subscriber subscriber;

    UploadCompletionHandler(UploadOnSubscribe owner, String key, Subscriber subscriber) {
        this.owner = owner;
        this.key = key;
        this.subscriber = subscriber;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject res) {

        String realKey = "";
        // Falls back to the key generated in UploadOnSubscribe when the callback supplies a null
        // or empty one.
        if (key == null || key.length() == 0) {
            realKey = this.key;
        } else {
            realKey = key;
        }
        // getFileHostUrl is given a fallback host; the key is appended directly, so the host must
        // end with a slash.
        String url = AppComponents.getInstance().getAppConfig().getFileHostUrl("http://uploads.example/") + realKey;
        if (info.isOK()) {
            subscriber.onNext(url);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new QiniuUploadException(info.statusCode, info.error, url));
        }
    }
}
