/*
 * Bridge plugin named Navigator that hands URLs to the app router, plainly or with a request code,
 * and reports whether a URL can be opened. When a page opened for a result finishes,
 * onActivityResult turns its result extra into a JSON event on the web view.
 */
package com.evnonix.family.hybrid.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evnonix.family.app.AppRouter;
import com.evnonix.family.hybrid.activity.ActivityStateListener;
import com.evnonix.family.hybrid.jsbridge.BridgeWebView;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NavigatorPlugin implements ActivityStateListener, JsPlugin {
    public Context context = null;

    public NavigatorPlugin(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "Navigator";
    }

    @Override
    public boolean handleCall(String method, JSONObject parameters, ResponseCallback responseCallback) {
        if ("openUrl".equals(method)) {
            // No response is sent for openUrl.
            String url = parameters.optString("url");
            AppRouter.getInstance().open(context, url);
        } else if ("checkCanOpenUrl".equals(method)) {
            // The answer, a JSON string such as {"result":true}, is sent only when a callback is
            // present.
            if (responseCallback != null) {
                String url = parameters.optString("url");
                boolean canOpen = AppRouter.getInstance().canHandle(url);
                Map<String, Object> result = new HashMap<>();
                result.put("result", canOpen);
                JSONObject jsonObject = new JSONObject(result);
                responseCallback.respond(jsonObject.toString());
            }
        } else if ("openUrlForResult".equals(method)) {
            // The code becomes a query parameter: a?b=1 with code 5 gives a?b=1&requestCode=5, and
            // a gives a?requestCode=5; a missing code is 0.
            int requestCode = parameters.optInt("requestCode");
            String url = parameters.optString("url");
            if (url.contains("?")) {
                url += "&requestCode=" + requestCode;
            } else {
                url += "?requestCode=" + requestCode;
            }
            AppRouter.getInstance().openForResult(context, url);
        } else if ("closePagesMatchUrl".equals(method)) {
            // Accepted as handled without doing anything.
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void release() {

    }

    @Override
    public boolean onActivityResult(BridgeWebView webView, int requestCode, int resultCode, Intent data) {
        // Only codes below 10000 are taken, leaving ImagePlugin's 10001 and 10002 to it; the
        // result extra must be JSON object text.
        if (resultCode == Activity.RESULT_OK && requestCode < 10000) {
            JSONObject object = new JSONObject();
            try {
                Log.e("xxxx", "requestCode:" + requestCode + ",result:" + data.getStringExtra("result"));
                String result = data.getStringExtra("result");
                // A missing extra puts null, which removes the key, so the event carries only
                // requestCode; invalid JSON is printed, no event fires, yet true is returned.
                object.put("result", result == null ? null : new JSONObject(result));
                object.put("requestCode", requestCode);
                webView.fireEvent("fireRequestDataResult", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
