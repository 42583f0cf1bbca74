package com.evnonix.family.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnonix.family.app.AppComponents;
import com.evnonix.family.event.WXLoginEvent;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with its answer to a sign-in or share request. Has no screen of its own: a
 * sign-in code goes to the bus as a WXLoginEvent (LoginActivity and ConfigActivity handle it), a
 * share result is toasted, and the activity finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig2.WX_APPID);
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is WeChat's success; anything else means the user refused or it failed.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == 0) {
                AppComponents.getInstance().getBus().post(new WXLoginEvent(((SendAuth.Resp) resp).code));
            } else {
                ToastUtil.show(this, "授权失败");
            }
        } else {
            ToastUtil.show(this, resp.errCode == 0 ? "分享成功" : "分享失败");
        }
        finish();
    }
}
