/*
 * Runs Weibo SSO login for an Activity and reports the outcome. The constructor sets up a share
 * API object from the app key. login() builds the auth request with SCOPE and starts
 * authorization, and the host must pass its activity results to handleAuthResult so the SSO
 * handler can finish. AuthListener then stores the parsed token and either hands two of its values
 * to the context through IAuthComplete or shows a toast.
 */
package com.evnonix.family.page.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.evnonix.family.utils.AppConfig2;

public final class WeiboOperation {


    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";


    /**
     * For login() this must be an Activity, and for a successful sign-in it must implement
     * IAuthComplete; otherwise the casts throw ClassCastException.
     */
    private Context context;
    private SsoHandler ssoHandler;
    private AuthInfo authInfo;
    private Oauth2AccessToken authResult;

    public WeiboOperation(Context context) {
        this.context = context;
        shareApi = com.sina.weibo.sdk.api.a.m.a(
                this.context,
                AppConfig2.SINA_APPKEY);
        shareApi.a();
    }

    private com.sina.weibo.sdk.api.a.f shareApi;

    public class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            authResult = Oauth2AccessToken.parseAccessToken(values);
            // a() on the parsed token decides the branch. On true, b() and c() are passed as the
            // token and uid arguments.
            if (authResult.a()) {
                ((IAuthComplete) context).handleWbAuthOK(authResult.b(), authResult.c());
            } else {
                String code = values.getString("code");
                String message = "授权失败";
                // The code value is appended only when it is present and non-empty.
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onWeiboException(WeiboException arg0) {
            Toast.makeText(context,
                    "Auth exception : " + arg0.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "授权取消", Toast.LENGTH_LONG).show();
        }
    }

    public void login(){
        authInfo = new AuthInfo(
                context, AppConfig2.SINA_APPKEY,
                REDIRECT_URL, SCOPE);
        ssoHandler = new SsoHandler((Activity) context, authInfo);
        ssoHandler.authorize(new AuthListener());
    }

    /**
     * Takes the arguments of Activity.onActivityResult and passes them to the SSO handler.
     */
    public void handleAuthResult(int requestCode, int resultCode,
                                 Intent data){
        // ssoHandler is null until login() runs, so results that arrive earlier are ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public interface IAuthComplete{
        public void handleWbAuthOK(String token, String uid);
    }
}
