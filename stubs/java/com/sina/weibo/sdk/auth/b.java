// Stand-in (stubs/) for the Weibo SDK's Oauth2AccessToken under its obfuscated name b, as the share screen saves and reads it.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * uid: a(String)/b(); access token: b(String)/c(); refresh token: c(String)/d();
 * expiry time in ms: a(long)/e().
 */
public class b {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public b() {
    }

    /** Null when the bundle holds no access token. */
    public static b a(Bundle values) {
        if (values == null || TextUtils.isEmpty(values.getString("access_token"))) {
            return null;
        }
        b result = new b();
        result.a(values.getString("uid", ""));
        result.b(values.getString("access_token"));
        result.c(values.getString("refresh_token", ""));
        result.a(expiresTimeOf(values.getString("expires_in")));
        return result;
    }

    /** "expires_in" counts seconds from now; a missing or bad value gives 0 (expired). */
    static long expiresTimeOf(String expiresIn) {
        try {
            return expiresIn == null ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void a(String uid) {
        this.uid = uid;
    }

    public void b(String token) {
        this.token = token;
    }

    public void c(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }

    public String d() {
        return refreshToken;
    }

    public long e() {
        return expiresTime;
    }
}
