package com.evnonix.family.page.topic.activity;

import android.view.View;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;

/**
 * Click listener for a grid cell: opens the video's detail page. The cell is inflated with the
 * activity, so the clicked view's context is that activity.
 */
final class VideoItemClickListener implements View.OnClickListener {
    private final TopicVideoActivity.VideoAdapter adapter;
    private final VideoDetail video;

    private VideoItemClickListener(TopicVideoActivity.VideoAdapter adapter, VideoDetail video) {
        this.adapter = adapter;
        this.video = video;
    }

    public static View.OnClickListener create(TopicVideoActivity.VideoAdapter adapter, VideoDetail video) {
        return new VideoItemClickListener(adapter, video);
    }

    @Override
    public final void onClick(View view) {
        MyVideoDetailActivity.launch((BaseActivity) view.getContext(), video.sn);
    }
}
