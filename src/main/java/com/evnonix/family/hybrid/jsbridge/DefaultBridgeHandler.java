/*
 * Fallback handler that logs the payload and answers with a fixed string.
 */
package com.evnonix.family.hybrid.jsbridge;

import android.util.Log;

import org.json.JSONObject;

public final class DefaultBridgeHandler implements BridgeHandler {

    String name = "DefaultHandler";

    @Override
    public final void handle(JSONObject data, ResponseCallback callback) {
        // Both data and callback must be non-null; a null one throws NullPointerException.
        Log.d("JsBridgeActivity", "DefaultHandler data=" + data.toString());
        callback.respond("DefaultHandler response data");
    }
}
