// Stand-in (stubs/) for the QQ SDK's Tencent: shares a web page to QQ and answers the listener as QQ would.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * shareToQQ answers its listener on the main thread once the call has returned, as QQ does
 * when the user comes back: onComplete with {"ret":0} for a page with a link and a title,
 * onError (code -6) when either is missing. Nothing comes back through onActivityResult here.
 */
public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final boolean complete = !TextUtils.isEmpty(params.getString("targetUrl"))
                && !TextUtils.isEmpty(params.getString("title"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!complete) {
                    listener.onError(new UiError(-6, "targetUrl and title are required", null));
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("ret", 0);
                } catch (JSONException ignored) {
                    // "ret" is a valid name.
                }
                listener.onComplete(result);
            }
        });
    }

    /** The answer went to the listener in shareToQQ, so no activity result is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
