/*
 * Wire format of messages exchanged with the JavaScript bridge. A message either invokes a handler
 * (handlerName and data, plus a callbackId if it expects a reply) or answers an earlier call
 * (responseId and responseData). parseList decodes a batch arriving from the page, and toJson
 * encodes one message to send back.
 */
package com.evnonix.family.hybrid.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeMessage {

    /**
     * Set only by parseList.
     */
    private String callbackId;
    private String responseId;
    private String responseData;
    private JSONObject data;
    private String handlerName;

    public final String getResponseId() {
        return responseId;
    }

    public final void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public final String getResponseData() {
        return responseData;
    }

    public final void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public final String getCallbackId() {
        return callbackId;
    }

    public final JSONObject getData() {
        return data;
    }

    public final void setData(JSONObject data) {
        this.data = data;
    }

    public final String getHandlerName() {
        return handlerName;
    }

    public final void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * data is written as a nested JSON string rather than an object, and as "" when null. Other
     * fields that are null are omitted by put. Returns null if any put throws.
     */
    public final String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("callbackId", callbackId);
            jo.put("data", data != null ? data.toString() : "");
            jo.put("handlerName", handlerName);
            jo.put("responseData", responseData);
            jo.put("responseId", responseId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jo.toString();
    }

    /**
     * Decodes a JSON array of message objects. Missing string fields become null, and data is null
     * unless it is a JSON object. A JSONException stops parsing and returns what was decoded so
     * far; for example [{"handlerName":"a"},5] yields one message.
     */
    public static List<BridgeMessage> parseList(String jsonString) {
        List<BridgeMessage> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                BridgeMessage Msg = new BridgeMessage();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString coerces non-string values, so a numeric callbackId of 7 becomes "7".
                Msg.handlerName = jsonObject.has("handlerName") ? jsonObject.getString("handlerName") : null;
                Msg.callbackId = jsonObject.has("callbackId") ? jsonObject.getString("callbackId") : null;
                Msg.responseData = jsonObject.has("responseData") ? jsonObject.getString("responseData") : null;
                Msg.responseId = jsonObject.has("responseId") ? jsonObject.getString("responseId") : null;
                Msg.data = jsonObject.optJSONObject("data");
                list.add(Msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
}
