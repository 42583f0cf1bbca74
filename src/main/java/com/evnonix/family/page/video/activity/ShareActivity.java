/*
 * Bottom-anchored, screen-wide panel that shares a Share object for a video sn through ShareUtils
 * or copies its link to the clipboard. start passes both in intent extras and plays a slide-down
 * transition. onCreate reads them back, sizes the window and builds the helper that the click
 * handler uses. Each button closes the panel after acting.
 */
package com.evnonix.family.page.video.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.Share;
import com.evnonix.family.utils.ShareUtils;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.utils.UrlUtils;

/**
 * 分享选择区域
 */
public class ShareActivity extends BaseActivity {
    String shareLink;

    ClipboardManager clipboardManager;
    ShareUtils shareHelper;
    String sn;
    Share share;

    /**
     * The Share travels as a Serializable extra under "shareResponse". The transition is applied
     * on the calling activity right after starting this one.
     */
    public static void start(BaseActivity context, Share share, String sn) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("shareResponse", share);
        intent.putExtra("sn", sn);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE);
        setContentView(R.layout.activity_share);

        // The toolbar is configured but the action bar is hidden, leaving only the share buttons
        // visible.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        ButterKnife.bind(this);

        setPageName("分享页");

        // The framework clipboard is fetched once here and used only by the copy-link button.
        clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context
            .CLIPBOARD_SERVICE);

        share = (Share) getIntent().getSerializableExtra("shareResponse");
        sn = (String) getIntent().getStringExtra("sn");

        // 把窗口放到最下方
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Making the width screenWidth lets the bottom-anchored window span the whole screen.
        lp.width = DeviceInfo.screenWidth;
        getWindow().setAttributes(lp);

        // Built after share and sn are read, since the helper receives both.
        shareHelper = new ShareUtils(this, share, sn);
    }

    @OnClick({R.id.ShareWxFriend, R.id.ShareWxCircle, R.id.ShareSina,
            R.id.ShareQQ, R.id.ShareLink})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ShareWxFriend:
                shareHelper.shareWxSession();
                finish();
                break;
            case R.id.ShareWxCircle:
                shareHelper.shareWxTimeline();
                finish();
                break;
            case R.id.ShareSina:
                shareHelper.shareSina();
                finish();
                break;
            case R.id.ShareQQ:
                shareHelper.shareQQ();
                finish();
                break;
            case R.id.ShareLink:
                EventLog.log(createEvent("点击分享-复制链接").addParam("视频ID", sn));
                // 复制链接可用
                shareLink = share.link;
                // UrlUtils appends the fixed suffix to the link before it is copied. The copy is
                // logged first, together with the video sn.
                shareLink = UrlUtils.buildUrl(shareLink, "|fuzhi");
                clipboardManager.setText(shareLink);
                ToastUtil.show(this, "复制成功");
                finish();
                finish();
                break;
        }
    }

    /**
     * Closing from here finishes with the slide-down animation pair and navigates nowhere else.
     */
    @Override
    public final void finishToHome() {
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_down_out);
    }
}
