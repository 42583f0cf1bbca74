package com.evnonix.family.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evnonix.family.R;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Shares a web page to WeChat for the hybrid Share plugin. The icon is taken from the image
 * loader's disk cache (SharePlugin loads it first); without one the app icon is used.
 */
public final class WXShareUtils {

    /** Side of the square thumbnail sent with the page. */
    private static final int THUMB_SIZE = 120;

    private WXShareUtils() {
    }

    /**
     * Without an installed WeChat that supports the API, only a toast is shown.
     */
    public static void share(Context context, URIShareEvent event) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, AppConfig2.WX_APPID);
        wxApi.registerApp(AppConfig2.WX_APPID);
        if (!wxApi.isWXAppInstalled() || !wxApi.isWXAppSupportAPI()) {
            ToastUtil.show(context, "您还没有安装微信哦！");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = event.link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = event.title;
        msg.description = event.desc;
        msg.thumbData = thumbBytes(context, event.iconUrl);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = event.scene == URIShareEvent.SCENE_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * The cached icon scaled to a square JPEG thumbnail, or the app icon as PNG.
     */
    private static byte[] thumbBytes(Context context, String iconUrl) {
        Bitmap icon = null;
        if (!TextUtils.isEmpty(iconUrl) && ImageLoader.getInstance().isInited()) {
            File cached = ImageLoader.getInstance().getDiskCache().get(iconUrl);
            if (cached != null && cached.exists()) {
                icon = BitmapFactory.decodeFile(cached.getAbsolutePath());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (icon != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true);
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            thumb.recycle();
        } else {
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
            if (icon == null) {
                return null;
            }
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        icon.recycle();
        return out.toByteArray();
    }

    /**
     * One web page to share: where to (scene), what kind (type) and its texts, link and icon.
     */
    public static final class URIShareEvent {
        public static final int SCENE_TIMELINE = 1;
        public static final int SCENE_SESSION = 2;

        public final int scene;
        /** 0 is a web page, the only kind shared. */
        public final int type;
        public final String title;
        public final String desc;
        public final String link;
        public final String iconUrl;

        public URIShareEvent(int scene, int type, String title, String desc, String link, String iconUrl) {
            this.scene = scene;
            this.type = type;
            this.title = title;
            this.desc = desc;
            this.link = link;
            this.iconUrl = iconUrl;
        }
    }
}
