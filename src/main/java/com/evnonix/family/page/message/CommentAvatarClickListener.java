package com.evnonix.family.page.message;

import android.view.View;

import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.page.mine.activity.UserDetailActivity;

/**
 * Opens the profile of the user who wrote the comment when the row's avatar is tapped.
 */
final class CommentAvatarClickListener implements View.OnClickListener {
    private final NewCommentListActivity.CommentAdapter adapter;
    private final NoticeApi.CommentItem comment;

    private CommentAvatarClickListener(NewCommentListActivity.CommentAdapter adapter, NoticeApi.CommentItem comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public static View.OnClickListener create(NewCommentListActivity.CommentAdapter adapter, NoticeApi.CommentItem comment) {
        return new CommentAvatarClickListener(adapter, comment);
    }

    @Override
    public final void onClick(View v) {
        // The adapter was made with the list activity as its context.
        UserDetailActivity.start((BaseActivity) adapter.mContext, comment.user.id, comment.user.avatar);
    }
}
