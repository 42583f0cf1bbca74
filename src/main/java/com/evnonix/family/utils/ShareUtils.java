/*
 * Shares a Share model to WeChat friends, the WeChat timeline, Sina Weibo or QQ from a
 * BaseActivity. Each path first logs an event tagged with logSource. The Weibo and QQ paths only
 * start their share activities. The WeChat path copies the link, title, summary and logo into
 * fields and loads the logo asynchronously with Universal Image Loader. It then sends a webpage
 * message from the load callback, so those fields are the state shared between shareWithWx and
 * sendWebpage.
 */
package com.evnonix.family.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.family.R;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.Share;
import com.evnonix.family.page.article.activity.QQShareActivity;
import com.evnonix.family.page.article.activity.SinaShareActivity;

import java.io.ByteArrayOutputStream;

public final class ShareUtils {

    Share share;
    BaseActivity activity;
    String logSource;
    /**
     * Recreated on every WeChat share and used by sendWebpage to send the request.
     */
    IWXAPI wxApi;

    /**
     * Set by shareWithWx and read later by sendWebpage inside the image-loading callback.
     */
    String shareUrl;
    String title;
    String description;
    String logoUrl;
    /**
     * WeChat scene constant chosen by the caller of shareWithWx.
     */
    int scene;

    public ShareUtils(BaseActivity activity, Share share, String logSource) {
        super();
        this.activity = activity;
        this.share = share;
        Log.d("devlog", "ShareUtils shareResponse=" + share);
        this.logSource = logSource;
    }

    /**
     * Leaves activity and share null; every share method dereferences activity, so they need the
     * three-argument constructor.
     */
    public ShareUtils() {
        super();

    }


    public final void shareWxSession() {
        EventLog
                .log(activity.createEvent("点击分享-微信好友")
                        .addParam("", logSource));

        shareWithWx(this.share, SendMessageToWX.Req.WXSceneSession);
    }

    public final void shareWxTimeline() {
        EventLog
                .log(activity.createEvent("")
                        .addParam("", logSource));

        shareWithWx(this.share, SendMessageToWX.Req.WXSceneTimeline);
    }

    public final void shareSina() {
        EventLog
                .log(activity.createEvent("")
                        .addParam("", logSource));

        SinaShareActivity.start(activity, share);
    }

    public final void shareQQ() {
        EventLog.log(activity.createEvent("").addParam("", logSource));
        Log.d("devlog", "handleQQ shareResponse=" + share);
        QQShareActivity.start(activity, share);
    }

    private void sendWebpage(byte[] bytes) {
        // With no thumbnail, because the image load failed or was cancelled, the app icon resource
        // is decoded and encoded as PNG instead.
        if (bytes == null) {
            final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);

            bytes = bitmapToPngBytes(bitmap);
            bitmap.recycle();
        }

        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = this.shareUrl;
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        localWXMediaMessage.title = this.title;
        localWXMediaMessage.description = this.description;
        localWXMediaMessage.thumbData = bytes;
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        // The transaction id is a millisecond timestamp from the NTP-corrected clock in TimeSync.
        localReq.transaction = String.valueOf(TimeSync.getCorrectedTimeMillis());
        localReq.message = localWXMediaMessage;
        // Any scene other than 1 is sent as 0; with the SDK constants, 1 is the timeline and 0 the
        // friend session.
        localReq.scene = (this.scene == 1 ? 1 : 0);
        this.wxApi.sendReq(localReq);
    }

    /**
     * Encodes at quality 100, which lossless PNG ignores, and recycles the bitmap, so the caller
     * must not draw it afterwards.
     */
    private static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstr);
        bitmap.recycle();
        byte[] bytes = outstr.toByteArray();
        try {
            outstr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    private void shareWithWx(Share share, int scene) {

        // Sharing goes ahead only if WeChat is installed and supports the API; otherwise the user
        // gets a toast and nothing is sent.
        this.wxApi = WXAPIFactory.createWXAPI(this.activity, AppConfig2.WX_APPID);
        this.wxApi.registerApp(AppConfig2.WX_APPID);
        boolean wechatAvailable = this.wxApi.isWXAppInstalled() && this.wxApi.isWXAppSupportAPI();

        if (wechatAvailable) {
            this.scene = scene;
            // Both scenes then pass the link through UrlUtils.buildUrl, which appends a query
            // parameter.
            this.shareUrl = share.link;
            if (this.scene == SendMessageToWX.Req.WXSceneTimeline) {
                this.shareUrl = UrlUtils.buildUrl(this.shareUrl, "");
            } else {
                this.shareUrl = UrlUtils.buildUrl(this.shareUrl, "");
            }
            this.title = share.title;
            this.description = share.summary;
            // A null or empty summary falls back to a fixed Chinese description, so the message
            // always has text.
            if (TextUtils.isEmpty(this.description)) {
                this.description = "小花狸是一款专注于分享购物体验的视频内容社区，会发现更多和你一样热爱生活的人";
            }

            this.logoUrl = share.logo;

            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
            // Loading is asynchronous, so shareWithWx returns before anything is sent, and
            // whichever callback fires sends the message. Disk caching is turned on so the
            // completed image can be read back from the disk cache.
            ImageLoader.getInstance().loadImage(this.logoUrl, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public final void onLoadingCancelled(String imageUri, android.view.View view) {
                    sendWebpage(null);
                }

                @Override
                public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    sendWebpage(null);
                }

                @Override
                public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
                    // Uses the cached file instead of the decoded Bitmap, and passes null for an
                    // empty logo URL. StorageUtils.toThumbBytes turns the file into thumbnail
                    // bytes; if it yields null, sendWebpage falls back to the app icon.
                    final byte[] bitmapBytes = StorageUtils.toThumbBytes(ShareUtils.this.logoUrl.length() > 0 ? ImageLoader.getInstance().getDiskCache().get(ShareUtils.this.logoUrl) : null);
                    sendWebpage(bitmapBytes);
                }
            });
        } else {
            ToastUtil.show(activity, "您还没有安装微信哦！");
        }
    }
}
