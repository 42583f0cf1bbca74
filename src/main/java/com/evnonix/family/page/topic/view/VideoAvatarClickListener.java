package com.evnonix.family.page.topic.view;

import android.view.View;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.mine.activity.UserDetailActivity;

/**
 * Click listener for the avatar of a TopicVideoView row: opens the profile of the video's author.
 * The row is inflated with the view's context, which must be a BaseActivity.
 */
final class VideoAvatarClickListener implements View.OnClickListener {
    private final TopicVideoView.VideoAdapter adapter;
    private final VideoDetail video;

    private VideoAvatarClickListener(TopicVideoView.VideoAdapter adapter, VideoDetail video) {
        this.adapter = adapter;
        this.video = video;
    }

    public static View.OnClickListener create(TopicVideoView.VideoAdapter adapter, VideoDetail video) {
        return new VideoAvatarClickListener(adapter, video);
    }

    @Override
    public final void onClick(View view) {
        UserDetailActivity.start((BaseActivity) view.getContext(), video.author.id, video.author.avatar);
    }
}
