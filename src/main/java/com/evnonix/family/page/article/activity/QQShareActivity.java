/*
 * Shares one Share item to QQ and then closes. onCreate hides the action bar, builds the share
 * parameters from the intent's Share and calls shareToQQ with this activity as listener. Each of
 * the three listener callbacks shows a toast and finishes, and onActivityResult forwards the
 * returned data to the Tencent SDK together with this listener.
 */
package com.evnonix.family.page.article.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.model.Share;
import com.evnonix.family.utils.AppConfig2;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.utils.UrlUtils;

public class QQShareActivity extends BaseActivity implements IUiListener {

    String targetUrl;
    private Tencent tencent;

    /**
     * Carries the Share as a Serializable extra under "share", which onCreate reads back.
     */
    public static void start(BaseActivity activity, Share shareResponse) {
        Intent intent = new Intent(activity, QQShareActivity.class);
        intent.putExtra("share", shareResponse);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up the toolbar, then hides the support action bar when there is one, so no bar
        // shows while sharing.
        setToolbar(ToolbarStyle.RETURN_TITLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Share shareResponse = (Share) getIntent().getSerializableExtra("share");
        Log.d("liuhaoran", "shareResponse=" + shareResponse);

        // Created only when unset; onActivityResult sets it back to null after forwarding a
        // result.
        if (tencent == null) {
            tencent = Tencent.createInstance(AppConfig2.QQ_APPID, this);
        }
        Bundle params = new Bundle();
        targetUrl = UrlUtils.buildUrl(shareResponse.link, "|qq");
        params.putString("targetUrl", targetUrl);
        params.putString("title", shareResponse.title);
        params.putString("imageUrl", shareResponse.logo);
        // TextUtils.isEmpty covers both null and an empty string, so either case falls back to the
        // fixed default summary.
        params.putString("summary", TextUtils.isEmpty(shareResponse.summary) ? "小花狸是一款专注于分享购物体验的视频内容社区，会发现更多和你一样热爱生活的人" : shareResponse.summary);
        params.putString("appName", "xiaohuali");
        tencent.shareToQQ(this, params, this);

    }

    @Override
    public void onComplete(Object o) {
        ToastUtil.show(this, "分享成功");
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtil.show(this, "分享失败");
        finish();
    }

    @Override
    public void onCancel() {
        ToastUtil.show(this, "分享取消");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only while tencent is set, then clears it so a later result is not forwarded a
        // second time.
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
            tencent = null;
        }
    }
}
