/*
 * Turns a stream error into a JSON response for the bridge, telling API errors apart from all
 * others by errorType.
 */
package com.evnonix.family.hybrid.plugin;

import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.utils.exception.ApiIssueException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

final class ErrorResponseAction implements Action1 {

    private final ResponseCallback callback;

    @Override
    public void call(Object throwable) {
        ResponseCallback callback = this.callback;

        // The argument must be a Throwable, or this cast throws.
        Throwable t = (Throwable) throwable;
        // An ApiIssueException passes its own code and message through with errorType 2.
        if (t instanceof ApiIssueException) {
            ApiIssueException exception = (ApiIssueException) t;
            JSONObject object = new JSONObject();
            try {
                object.put("code", exception.code);
                object.put("message", exception.message);
                object.put("errorType", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BridgeResponses.respondJson(callback, object);
        } else {
            // Any other throwable gets code 2, an empty message and errorType 1, so its details
            // never reach the page.
            JSONObject object = new JSONObject();
            try {
                object.put("code", 2);
                object.put("message", "");
                object.put("errorType", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BridgeResponses.respondJson(callback, object);
        }
    }

    private ErrorResponseAction(ResponseCallback callback) {
        this.callback = callback;
    }

    public static Action1 create(ResponseCallback callback) {
        return new ErrorResponseAction(callback);
    }
}
