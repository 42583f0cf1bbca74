/*
 * Parses a string result as a JSON object and answers the bridge call with that object.
 */
package com.evnonix.family.hybrid.plugin;

import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

final class JsonResultAction implements Action1 {

    private final ResponseCallback callback;

    @Override
    public void call(Object s) {
        ResponseCallback callback = this.callback;
        String json = (String) s;
        try {
            // Text that is not a JSON object, such as a bare array or an empty string, fails to
            // parse and answers error code 3 instead.
            JSONObject jsonObject = new JSONObject(json);
            BridgeResponses.respondResult(callback, (Object) jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            BridgeResponses.respondWithError(callback, 3, "");
        }
    }

    private JsonResultAction(ResponseCallback callback) {
        this.callback = callback;
    }

    public static Action1 create(ResponseCallback callback) {
        return new JsonResultAction(callback);
    }
}
