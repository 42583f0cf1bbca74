/*
 * Holds one comment and the row adapter, and on a cover tap starts MyVideoDetailActivity for that
 * comment's video; create is the only way to build one.
 */
package com.evnonix.family.page.message;

import android.view.View;

import com.evnonix.family.api.NoticeApi;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.page.video.activity.MyVideoDetailActivity;

/**
 * Opens the commented video when the row's cover is tapped (comment types 1 and 2).
 */
final class CommentFaceClickListener implements View.OnClickListener {
    /**
     * Kept only for its mContext, the activity that launches the detail page.
     */
    private final NewCommentListActivity.CommentAdapter adapter;
    private final NoticeApi.CommentItem comment;

    private CommentFaceClickListener(NewCommentListActivity.CommentAdapter adapter, NoticeApi.CommentItem comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public static View.OnClickListener create(NewCommentListActivity.CommentAdapter adapter, NoticeApi.CommentItem comment) {
        return new CommentFaceClickListener(adapter, comment);
    }

    @Override
    public final void onClick(View v) {
        // The cast works only if the adapter was made with a BaseActivity, and comment.video must
        // be non-null.
        MyVideoDetailActivity.launch((BaseActivity) adapter.mContext, comment.video.sn);
    }
}
