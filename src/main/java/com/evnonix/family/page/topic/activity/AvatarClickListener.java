package com.evnonix.family.page.topic.activity;

import android.view.View;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.page.mine.activity.UserDetailActivity;

/**
 * Click listener for the avatar of a grid cell: opens the profile of the video's author. The cell
 * is inflated with the activity, so the clicked view's context is that activity.
 */
final class AvatarClickListener implements View.OnClickListener {
    private final TopicVideoActivity.VideoAdapter adapter;
    private final VideoDetail video;

    private AvatarClickListener(TopicVideoActivity.VideoAdapter adapter, VideoDetail video) {
        this.adapter = adapter;
        this.video = video;
    }

    public static View.OnClickListener create(TopicVideoActivity.VideoAdapter adapter, VideoDetail video) {
        return new AvatarClickListener(adapter, video);
    }

    @Override
    public final void onClick(View view) {
        UserDetailActivity.start((BaseActivity) view.getContext(), video.author.id, video.author.avatar);
    }
}
