/*
 * Dialog listener that, on confirm, replies to the bridge with field index set to 0 through
 * BridgeResponses.respondField; UiPlugin passes it to ConfirmDialog.show for two-button confirms.
 */
package com.evnonix.family.hybrid.plugin;

import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.view.dialog.ConfirmListener;

/**
 * confirm回调
 */
final class FirstButtonCallback implements ConfirmListener {
    private final ResponseCallback callback;

    private FirstButtonCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public static ConfirmListener create(ResponseCallback callback) {
        return new FirstButtonCallback(callback);
    }

    @Override
    public void onConfirm() {
        BridgeResponses.respondField(callback, "index", 0);
    }
}
