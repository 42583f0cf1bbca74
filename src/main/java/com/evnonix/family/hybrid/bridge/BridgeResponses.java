/*
 * Formats replies to the JavaScript side as JSON strings and hands them to a ResponseCallback.
 * Each method returns without doing anything when the callback is null, so handlers can call them
 * unconditionally. A reply takes one of three shapes: an error object with code and message, a
 * caller-built object, or an object with a single field.
 */
package com.evnonix.family.hybrid.bridge;

import java.util.HashMap;
import java.util.Map;

import com.evnonix.family.hybrid.jsbridge.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeResponses {

    public static void respondWithError(ResponseCallback webViewCallback, int status, String message) {
        if (webViewCallback == null) {
            return;
        }
        Map<String, Object> mapToJson = new HashMap<>();
        // Produces, for example, {"code":404,"message":"Not found"}.
        mapToJson.put("code", status);
        mapToJson.put("message", message);
        JSONObject errorJson = new JSONObject(mapToJson);
        webViewCallback.respond(errorJson.toString());
    }

    public static void respondJson(ResponseCallback webViewCallback, JSONObject result) {
        if (webViewCallback == null) {
            return;
        }
        // result must be non-null; a null result throws NullPointerException here.
        webViewCallback.respond(result.toString());
    }

    /**
     * @param response The value sent to the callback under the "result" field
     */
    public static void respondResult(ResponseCallback webViewCallback, Object response) {
        if (webViewCallback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // Putting a null value removes the key, so a null response is sent as "{}"; if put
            // throws, the callback still receives "{}".
            result.put("result", response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webViewCallback.respond(result.toString());
    }

    /**
     * @param fieldName The name of the field in the response sent to the callback
     * @param data      The data of field
     */
    public static void respondField(ResponseCallback webViewCallback, String fieldName, Object data) {
        if (webViewCallback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // If put fails, the callback still receives whatever was built, which is "{}".
            result.put(fieldName, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webViewCallback.respond(result.toString());
    }

}
