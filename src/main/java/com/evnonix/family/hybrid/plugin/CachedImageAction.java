/*
 * Answers a bridge call with a file URI for an image already in the image loader's disk cache, or
 * with an error when it is not there.
 */
package com.evnonix.family.hybrid.plugin;

import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;

import java.io.File;

import rx.functions.Action1;

final class CachedImageAction implements Action1 {

    private final String path;
    private final ResponseCallback callback;

    @Override
    public void call(Object o) {
        String path = this.path;
        ResponseCallback callback = this.callback;

        // The cache is looked up by the same URI the image was loaded under; the argument passed
        // to call is ignored.
        File cachedFile = ImageLoader.getInstance().getDiskCache().get(path);
        if (cachedFile != null) {
            BridgeResponses.respondResult(callback, Uri.fromFile(cachedFile).toString());
        } else {
            // Error code 3 means the file was still not in the cache at this second look.
            BridgeResponses.respondWithError(callback, 3, "");
        }
    }

    private CachedImageAction(String path, ResponseCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    public static Action1 create(String path, ResponseCallback callback) {
        return new CachedImageAction(path, callback);
    }
}
