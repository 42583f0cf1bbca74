/*
 * Error handler that ignores the throwable and answers the bridge call with error code 1 and an
 * empty message; ImagePlugin uses it for a failed upload.
 */
package com.evnonix.family.hybrid.plugin;

import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;

import rx.functions.Action1;

final class FailureAction implements Action1 {

    private final ResponseCallback callback;

    @Override
    public void call(Object throwable) {
        BridgeResponses.respondWithError(callback, 1, "");
    }

    private FailureAction(ResponseCallback callback) {
        this.callback = callback;
    }

    public static Action1 create(ResponseCallback callback) {
        return new FailureAction(callback);
    }
}
