/*
 * Handles share requests from JS and the check for share support. share turns the content object
 * into a URIShareEvent and hands it to WXShareUtils.share, directly when there is no icon URL,
 * otherwise after an icon-loading Observable finishes on the IO scheduler; ShareSuccessAction and
 * ShareErrorAction both end in the share. checkSupportShare replies true only when the WX app is
 * installed and supports the API.
 */
package com.evnonix.family.hybrid.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.wxapi.WXShareUtils;
import com.evnonix.family.wxapi.WXShareUtils.URIShareEvent;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分享插件
 */
public final class SharePlugin implements JsPlugin {
    public Context context;

    public SharePlugin(Context context) {
        this.context = context;
    }

    @Override
    public boolean handleCall(String method, JSONObject data, ResponseCallback callback) {
        boolean handled = false;

        if ("share".equals(method)) {
            JSONObject contentJson = data.optJSONObject("content");
            // No content object: counted as handled, nothing is shared and no reply is sent.
            if (contentJson == null) {
                return true;
            }
            String title = contentJson.optString("title");
            String desc = contentJson.optString("desc");
            String link = contentJson.optString("link");
            String iconUrl = contentJson.optString("icon");
            // type 2 maps to sceneType 1; type 1, a missing type or any other value maps to 2.
            int sceneType = 2;
            if (data.optInt("type", 1) == 2) {
                sceneType = 1;
            }

            Log.e("cccxxxx", "data:" + sceneType + "," + title + "," + desc + "," + link + "," + iconUrl);
            URIShareEvent event = new URIShareEvent(sceneType, 0, title, desc, link, iconUrl);
            // No icon URL: share at once, with no loading indicator.
            if (TextUtils.isEmpty(iconUrl)) {
                WXShareUtils.share(context, event);
            } else {
                final BaseActivity activity = (BaseActivity) context;
                // The indicator shown here is hidden by whichever action ends the icon load.
                activity.showLoading("", false);
                // Loading runs on Schedulers.io, and both actions run on the main thread where the
                // dialog and share calls happen.
                Observable.create(ShareIconLoadOnSubscribe.create(this, iconUrl))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ShareSuccessAction.create(this, activity, event), ShareErrorAction.create(this, activity, event));
            }

            handled = true;
        } else if ("checkSupportShare".equals(method)) {
            // A fresh API instance is created and registered with the app id on each check.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, AppConfig2.WX_APPID);
            wxApi.registerApp(AppConfig2.WX_APPID);
            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                BridgeResponses.respondResult(callback, true);
            } else {
                BridgeResponses.respondResult(callback, false);
            }
            handled = true;
        }

        return handled;
    }

    @Override
    public void release() {
    }

    @Override
    public String getName() {
        return "Share";
    }
}
