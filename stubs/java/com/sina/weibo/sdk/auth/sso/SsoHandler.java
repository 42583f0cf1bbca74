// Stand-in (stubs/) for the Weibo SDK's SsoHandler: signs the user in to Weibo and hands the listener a new token bundle.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

/**
 * authorize answers on the main thread after it returns, as Weibo does once the user agrees,
 * with a bundle from {@link #issueToken()}; onWeiboException when the app key is empty. No
 * activity result is Weibo's here.
 */
public class SsoHandler {
    /** Lifetime of an issued token, in seconds. */
    static final long EXPIRES_IN = 30L * 24 * 3600;

    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (authInfo == null || TextUtils.isEmpty(authInfo.appKey)) {
                    listener.onWeiboException(new WeiboException("app key is empty"));
                } else {
                    listener.onComplete(issueToken());
                }
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // The answer went to the listener in authorize.
    }

    /**
     * What Weibo hands out on a sign-in: "uid" (digits), "access_token", "refresh_token" and
     * "expires_in" (seconds, as text).
     */
    public static Bundle issueToken() {
        UUID id = UUID.randomUUID();
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(1000000000L + (id.getMostSignificantBits() & Long.MAX_VALUE) % 9000000000L));
        values.putString("access_token", id.toString().replace("-", ""));
        values.putString("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        return values;
    }
}
