/*
 * Bridge plugin named Logger that writes the page's message to the Android log under the tag
 * Hybrid at info, error or warn level.
 */
package com.evnonix.family.hybrid.plugin;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import com.evnonix.family.hybrid.jsbridge.ResponseCallback;

public final class LoggerPlugin implements JsPlugin {

    Context context;

    public LoggerPlugin(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "Logger";
    }

    /**
     * No response is ever sent, even for known methods; an empty or missing message is skipped but
     * the call still counts as handled, and any other method returns false.
     */
    @Override
    public boolean handleCall(String methodName, JSONObject parameters, ResponseCallback responseCallback) {
        if ("info".equals(methodName)) {
            String message = parameters.optString("message");
            if (message != null && !"".equals(message)) {
                Log.i("Hybrid", message);
            }
        } else if ("error".equals(methodName)) {
            String message = parameters.optString("message");
            if (message != null && !"".equals(message)) {
                Log.e("Hybrid", message);
            }
        } else if ("warn".equals(methodName)) {
            String message = parameters.optString("message");
            if (message != null && !"".equals(message)) {
                Log.w("Hybrid", message);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void release() {

    }
}
