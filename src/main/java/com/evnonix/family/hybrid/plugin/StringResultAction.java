/*
 * Success handler that casts the emitted item to a String and answers the bridge call with it as
 * the result; ImagePlugin uses it for the upload result.
 */
package com.evnonix.family.hybrid.plugin;

import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;

import rx.functions.Action1;

final class StringResultAction implements Action1 {

    private final ResponseCallback callback;

    @Override
    public void call(Object s) {
        String result = (String) s;
        BridgeResponses.respondResult(callback, result);
    }

    private StringResultAction(ResponseCallback callback) {
        this.callback = callback;
    }

    public static Action1 create(ResponseCallback callback) {
        return new StringResultAction(callback);
    }
}
