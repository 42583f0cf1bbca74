/*
 * Rx success callback for a new comment: it casts the emitted value to
 * ArticleApi.CommentReplyResponse and hands it to CommentActivity.onCommentAdded, carrying no sn
 * or replyId.
 */
package com.evnonix.family.page.article.activity;

import com.evnonix.family.api.ArticleApi;

import rx.functions.Action1;

final class CommentReplyAction implements Action1 {
    private final CommentActivity activity;

    private CommentReplyAction(CommentActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CommentActivity activity) {
        return new CommentReplyAction(activity);
    }

    @Override
    public final void call(Object response) {
        activity.onCommentAdded((ArticleApi.CommentReplyResponse) response);
    }
}
