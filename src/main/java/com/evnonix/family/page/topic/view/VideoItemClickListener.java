package com.evnonix.family.page.topic.view;

import android.view.View;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;

/**
 * Click listener for a TopicVideoView row: opens the video's detail page. The row is inflated with
 * the view's context, which must be a BaseActivity.
 */
final class VideoItemClickListener implements View.OnClickListener {
    private final TopicVideoView.VideoAdapter adapter;
    private final VideoDetail video;

    private VideoItemClickListener(TopicVideoView.VideoAdapter adapter, VideoDetail video) {
        this.adapter = adapter;
        this.video = video;
    }

    public static View.OnClickListener create(TopicVideoView.VideoAdapter adapter, VideoDetail video) {
        return new VideoItemClickListener(adapter, video);
    }

    @Override
    public final void onClick(View view) {
        MyVideoDetailActivity.launch((BaseActivity) view.getContext(), video.sn);
    }
}
