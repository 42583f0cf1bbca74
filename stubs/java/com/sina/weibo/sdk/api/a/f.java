// Stand-in (stubs/) for the Weibo SDK's share API under its obfuscated name f: posts a message to Weibo and hands back the result.
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * a() registers the app; a(Activity, i, token, listener) sends the post, and Weibo answers by
 * starting the sending activity again (FLAG_ACTIVITY_SINGLE_TOP, so it arrives in onNewIntent)
 * with the result in {@code EXTRA_*}; a(Intent, handler) decodes that result. Without a saved
 * token the user signs in first and the listener gets the new token bundle.
 */
public class f {
    public static final String EXTRA_ERR_CODE = "weibo_resp_errcode";
    public static final String EXTRA_ERR_MSG = "weibo_resp_errmsg";
    public static final String EXTRA_TRANSACTION = "weibo_transaction";

    private final String appKey;
    private boolean registered;

    f(String appKey) {
        this.appKey = appKey;
    }

    public boolean a() {
        registered = !TextUtils.isEmpty(appKey);
        return registered;
    }

    public boolean a(Intent intent, e.a_2 handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        c response = new c();
        response.b = intent.getIntExtra(EXTRA_ERR_CODE, 2);
        response.c = intent.getStringExtra(EXTRA_ERR_MSG);
        handler.a(response);
        return true;
    }

    public boolean a(Activity activity, i request, String token, com.sina.weibo.sdk.auth.c listener) {
        if (!registered || request == null) {
            return false;
        }
        if (TextUtils.isEmpty(token)) {
            Bundle values = SsoHandler.issueToken();
            if (listener != null) {
                listener.onComplete(values);
            }
        }
        com.sina.weibo.sdk.api.b message = request.c;
        boolean empty = message == null
                || (message.b == null && (message.a == null || TextUtils.isEmpty(message.a.text)));
        Intent answer = new Intent(activity, activity.getClass());
        answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        answer.putExtra(EXTRA_ERR_CODE, empty ? 2 : 0);
        answer.putExtra(EXTRA_ERR_MSG, empty ? "nothing to share" : null);
        answer.putExtra(EXTRA_TRANSACTION, request.a);
        activity.startActivity(answer);
        return true;
    }
}
