// Stand-in (stubs/) for the WeChat SDK's WXAPIFactory: makes the IWXAPI that plays the WeChat app on this device.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

/**
 * WeChat counts as installed when the PackageManager knows {@link #WECHAT_PACKAGE}. A request
 * sent to it is answered at once, as WeChat does after the user agrees: the app's
 * {@code <package>.wxapi.WXEntryActivity} is started with the answer in the intent extras
 * ({@code EXTRA_*}), and {@link IWXAPI#handleIntent} decodes it there.
 */
public final class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** "auth" (SendAuth.Resp) or "share" (SendMessageToWX.Resp). */
    public static final String EXTRA_RESP_TYPE = "wx_resp_type";
    public static final String EXTRA_APP_ID = "wx_app_id";
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_ERR_STR = "wx_err_str";
    public static final String EXTRA_TRANSACTION = "wx_transaction";
    public static final String EXTRA_AUTH_CODE = "wx_auth_code";
    public static final String EXTRA_AUTH_STATE = "wx_auth_state";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Only checks that WeChat is installed, unlike the real SDK, which also checks that
            // the installed WeChat version supports the open API.
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !isWXAppInstalled()) {
                return false;
            }
            Intent answer = new Intent();
            if (req instanceof SendAuth.Req) {
                answer.putExtra(EXTRA_RESP_TYPE, "auth");
                // A random string stands in for the code that WeChat issues after the user agrees.
                answer.putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString().replace("-", ""));
                answer.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                // A share without a web page to open is refused before it reaches WeChat.
                if (share.message == null || share.message.mediaObject == null
                        || TextUtils.isEmpty(share.message.mediaObject.webpageUrl)) {
                    return false;
                }
                answer.putExtra(EXTRA_RESP_TYPE, "share");
            } else {
                return false;
            }
            answer.putExtra(EXTRA_APP_ID, appId);
            // Every answer here reports success (0), and it comes at once. Real WeChat answers
            // only after the user acts, and can report cancel or denial.
            answer.putExtra(EXTRA_ERR_CODE, 0);
            answer.putExtra(EXTRA_TRANSACTION, req.transaction);
            String pkg = context.getPackageName();
            answer.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String type = intent == null ? null : intent.getStringExtra(EXTRA_RESP_TYPE);
            BaseResp resp;
            if ("auth".equals(type)) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                resp = auth;
            } else if ("share".equals(type)) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
