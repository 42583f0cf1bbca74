package com.evnonix.family.page.message;

import android.text.TextUtils;
import android.view.View;

import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;

/**
 * Opens the video a notice is about when the row's cover is tapped. A notice about no video has
 * an empty sn, and its cover opens nothing.
 */
final class NoticeFaceClickListener implements View.OnClickListener {
    private final NoticeListActivity.NoticeListAdapter adapter;
    private final NoticeApi.NoticeItem notice;

    private NoticeFaceClickListener(NoticeListActivity.NoticeListAdapter adapter, NoticeApi.NoticeItem notice) {
        this.adapter = adapter;
        this.notice = notice;
    }

    public static View.OnClickListener create(NoticeListActivity.NoticeListAdapter adapter, NoticeApi.NoticeItem notice) {
        return new NoticeFaceClickListener(adapter, notice);
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(notice.video.sn)) {
            MyVideoDetailActivity.launch((BaseActivity) adapter.mContext, notice.video.sn);
        }
    }
}
