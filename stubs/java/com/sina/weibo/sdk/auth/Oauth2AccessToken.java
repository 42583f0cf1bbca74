// Stand-in (stubs/) for the Weibo SDK's Oauth2AccessToken: the uid and token read from a sign-in bundle.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Members as the app calls them: a() is "still valid", b() the uid, c() the access token.
 */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** Never null: a null or empty bundle gives a token that is not valid. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken result = new Oauth2AccessToken();
        if (values != null) {
            result.uid = values.getString("uid", "");
            result.token = values.getString("access_token", "");
            result.expiresTime = b.expiresTimeOf(values.getString("expires_in"));
        }
        return result;
    }

    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }
}
