/*
 * Shows a bottom dialog of share targets for an article and sends the chosen share through the
 * WeChat SDK, the Tencent QQ SDK, a Sina share activity or the clipboard. Each target logs a click
 * event with the article id, builds a link from Share.link with its own suffix and dismisses the
 * dialog. WeChat sharing is asynchronous: shareToWx stores the title, summary, link and scene in
 * fields and loads the logo, and the load callback calls sendWebpage, which reads those fields
 * back. The hosting activity must forward onActivityResult here so a pending QQ share gets its
 * result.
 */
package com.evnonix.family.page.article;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.evnonix.family.R;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.Share;
import com.evnonix.family.page.article.activity.SinaShareActivity;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.utils.StorageUtils;
import com.evnonix.family.utils.TimeSync;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.utils.UrlUtils;

import java.io.ByteArrayOutputStream;

public final class ArticleShare {

	IWXAPI wxApi;
	/**
	 * Non-null only from a QQ button click until the next onActivityResult call; its presence is
	 * what makes onActivityResult forward the result.
	 */
	Tencent qqTencent;
	/**
	 * Set by shareToWx and read back by sendWebpage when the logo load finishes, so they hold
	 * whatever was last stored at that moment; the QQ and copy-link handlers also write shareUrl.
	 */
	int shareScene;
	String shareTitle, shareSummary, shareLogoUrl;
	String shareUrl;

	BaseActivity activity;

	ClipboardManager clipboardManager;

	String articleId;
	
	public ArticleShare(BaseActivity activity) {
		this.activity = activity;
		this.clipboardManager = (ClipboardManager) activity.getApplicationContext().getSystemService(
				Context.CLIPBOARD_SERVICE);
	}

	/**
	 * Returns the bitmap as PNG bytes and recycles it, so the caller must not use the bitmap
	 * afterwards. PNG is lossless, so the quality 100 has no effect; closing a
	 * ByteArrayOutputStream does nothing, so the catch only logs.
	 */
	private static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		bitmap.recycle();
		byte[] ret = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	@SuppressWarnings("deprecation")
	private void shareToWx(Share share, int shareScene) {
		// The API object is created and registered again on every call, before the install check.
		wxApi = WXAPIFactory.createWXAPI(activity, AppConfig2.WX_APPID);
		wxApi.registerApp(AppConfig2.WX_APPID);

		// A missing or too old WeChat ends the share with a toast, and no share fields are
		// updated.
		if (!wxApi.isWXAppInstalled() || !wxApi.isWXAppSupportAPI()) {
			ToastUtil.show(activity, "您还没有安装微信哦！");
			return;
		}

		this.shareScene = shareScene;
		// The timeline scene gets one link suffix and every other scene the other; sendWebpage
		// maps the scene the same way.
		if (shareScene == SendMessageToWX.Req.WXSceneTimeline) {
			shareUrl = UrlUtils.buildUrl(share.link, "|pyq");
		} else {
			shareUrl = UrlUtils.buildUrl(share.link, "|zhy");
		}
		shareTitle = share.title;
		shareSummary = share.summary;
		shareLogoUrl = share.logo;

		// Caching on disk lets onLoadingComplete read the downloaded file back from the disk cache
		// instead of using the decoded bitmap.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
		ImageLoader.getInstance().loadImage(shareLogoUrl, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				// Failure and cancellation both send the share with the app icon as thumbnail.
				sendWebpage(null);
			}

			@Override
			public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
				// The loaded bitmap is ignored: the thumbnail comes from the disk-cached file for
				// shareLogoUrl, and an empty logo URL passes null. A null result makes sendWebpage
				// fall back to the app icon.
				byte[] thumbData = StorageUtils.toThumbBytes(
						shareLogoUrl.length() > 0 ? ImageLoader.getInstance().getDiskCache().get(shareLogoUrl) : null);
				sendWebpage(thumbData);
			}

			@Override
			public void onLoadingCancelled(String imageUri, android.view.View view) {
				sendWebpage(null);
			}
		});
	}

	/**
	 * Builds and sends the WeChat web page message from the fields set by shareToWx; a null
	 * thumbData is replaced with the app icon encoded as PNG.
	 */
	private void sendWebpage(byte[] thumbData) {
		if (thumbData == null) {
			Bitmap logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			thumbData = toPngBytes(logoBitmap);
			logoBitmap.recycle();
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = shareSummary;
		msg.thumbData = thumbData;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(TimeSync.getCorrectedTimeMillis());
		req.message = msg;
		// Only the timeline scene is kept; any other stored value is sent as a chat session.
		req.scene = shareScene == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	/**
	 * The first result arriving after a QQ click is passed to the SDK with the given listener,
	 * then the instance is dropped, so the next QQ click creates a new one.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (qqTencent != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data, listener);
			qqTencent = null;
		}
	}

	/**
	 * Stores the article id for the click logs, inflates the share layout into a dialog and wires
	 * the five target buttons; share is captured by each listener and read only when a button is
	 * clicked.
	 */
	public void showShareDialog(final Share share, String articleId) {
		this.articleId = articleId;
		EventLog.log(activity.createEvent("点击分享").addParam("文章ID", this.articleId));
		View shareView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
		final Dialog shareDialog = new Dialog(activity, R.style.AlertDialogTheme);
		shareDialog.setContentView(shareView);

		TextView shareWxFriend = (TextView) shareView.findViewById(R.id.ShareWxFriend);
		TextView shareWxCircle = (TextView) shareView.findViewById(R.id.ShareWxCircle);
		TextView shareSina = (TextView) shareView.findViewById(R.id.ShareSina);
		TextView shareQQ = (TextView) shareView.findViewById(R.id.ShareQQ);
		TextView shareLink = (TextView) shareView.findViewById(R.id.ShareLink);
		shareWxFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventLog.log(activity.createEvent("点击分享-微信好友").addParam("文章ID", ArticleShare.this.articleId));
				shareToWx(share, SendMessageToWX.Req.WXSceneSession);
				shareDialog.dismiss();
			}
		});
		shareWxCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventLog.log(activity.createEvent("点击分享-微信朋友圈").addParam("文章ID", ArticleShare.this.articleId));
				shareToWx(share, SendMessageToWX.Req.WXSceneTimeline);
				shareDialog.dismiss();
			}
		});
		shareQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventLog.log(activity.createEvent("点击分享-qq").addParam("文章ID", ArticleShare.this.articleId));
				if (qqTencent == null) {
					qqTencent = Tencent.createInstance(AppConfig2.QQ_APPID, activity);
				}
				shareUrl = UrlUtils.buildUrl(share.link, "|qq");
				final Bundle params = new Bundle();
				params.putString("targetUrl", shareUrl);
				params.putString("title", share.title);
				params.putString("imageUrl", share.logo);
				params.putString("summary", share.summary);
				params.putString("appName", "xiaohuali");
				// The activity is cast to IUiListener, so the hosting activity must implement it
				// or this click throws a ClassCastException.
				qqTencent.shareToQQ(activity, params, (IUiListener) activity);
				shareDialog.dismiss();
			}
		});
		shareSina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventLog.log(activity.createEvent("点击分享-新浪微博").addParam("文章ID", ArticleShare.this.articleId));
				// Sina sharing gets the unmodified Share; no suffix is added here.
				SinaShareActivity.start(activity, share);
				shareDialog.dismiss();
			}
		});
		shareLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventLog.log(activity.createEvent("点击分享-复制链接").addParam("文章ID", ArticleShare.this.articleId));
				shareUrl = UrlUtils.buildUrl(share.link, "|fuzhi");
				clipboardManager.setText(shareUrl);
				ToastUtil.show(activity, "复制成功");
				shareDialog.dismiss();
			}
		});

		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();

		// After showing, the dialog window is pinned to the bottom and stretched to the full
		// display width in pixels.
		Display display = activity.getWindowManager().getDefaultDisplay();
		Window window = shareDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		lp.width = display.getWidth();
		window.setAttributes(lp);
	}
}
