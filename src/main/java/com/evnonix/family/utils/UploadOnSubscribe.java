/*
 * Starts one upload per subscription, storing the request's bytes under a freshly generated key
 * and reporting the result through UploadCompletionHandler.
 */
package com.evnonix.family.utils;

import com.qiniu.android.storage.UploadManager;

import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

final class UploadOnSubscribe implements Observable.OnSubscribe<String> {
    final ImageUploader.UploadRequest request;

    UploadOnSubscribe(ImageUploader.UploadRequest request) {
        this.request = request;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        // No upload is started if the subscriber has already unsubscribed.
        if (subscriber.isUnsubscribed()) {
            return;
        }

        // The key is a dashless UUID followed by the MD5 hex of the current time in milliseconds.
        // The same key goes to the handler as its fallback for the URL.
        String tmp = UUID.randomUUID().toString().replace("-", "") + CodecUtils.md5Hex("" + System.currentTimeMillis());
        // request.key is passed in the token position; the final null leaves the upload options
        // unset.
        new UploadManager().put(request.data, tmp, request.key, new UploadCompletionHandler(this, tmp, subscriber), null);
    }
}
