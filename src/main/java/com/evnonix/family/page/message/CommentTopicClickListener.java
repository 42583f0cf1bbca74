/*
 * Holds one comment and the row adapter, and on a tap of the topic title hands the topic's type
 * and sn to TopicRouterActivity.launchByType, which picks the screen; create is the only way to
 * build one.
 */
package com.evnonix.family.page.message;

import android.view.View;

import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;

/**
 * Opens the topic the comment was posted in when the row's topic title is tapped.
 */
final class CommentTopicClickListener implements View.OnClickListener {
    /**
     * Kept only for its mContext, the activity that launches the topic.
     */
    private final NewCommentListActivity.CommentAdapter adapter;
    private final NoticeApi.CommentItem comment;

    private CommentTopicClickListener(NewCommentListActivity.CommentAdapter adapter, NoticeApi.CommentItem comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public static View.OnClickListener create(NewCommentListActivity.CommentAdapter adapter, NoticeApi.CommentItem comment) {
        return new CommentTopicClickListener(adapter, comment);
    }

    @Override
    public final void onClick(View v) {
        // comment.topic is read with no null check, so this listener must only be set on rows
        // whose comment has a topic.
        TopicRouterActivity.launchByType((BaseActivity) adapter.mContext, comment.topic.type, comment.topic.sn);
    }
}
