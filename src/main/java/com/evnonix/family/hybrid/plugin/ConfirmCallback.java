/*
 * Dialog listener that answers a bridge call once the user confirms: onConfirm sends an empty JSON
 * object string, "{}", to the stored ResponseCallback.
 */
package com.evnonix.family.hybrid.plugin;

import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.view.dialog.ConfirmListener;

import org.json.JSONObject;

final class ConfirmCallback implements ConfirmListener {
    private final ResponseCallback callback;

    private ConfirmCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public static ConfirmListener create(ResponseCallback callback) {
        return new ConfirmCallback(callback);
    }

    @Override
    public void onConfirm() {
        // With a null callback, confirming sends nothing.
        if (callback != null) {
            callback.respond(new JSONObject().toString());
        }
    }
}
