/*
 * Rx success callback that passes each emitted value, together with the sn and replyId captured by
 * create, to CommentActivity.onArticleReplyAdded.
 */
package com.evnonix.family.page.article.activity;

import com.evnonix.family.api.ArticleApi;

import rx.functions.Action1;

final class ArticleCommentReplyAction implements Action1 {
    private final CommentActivity activity;
    private final String sn;
    private final String replyId;

    private ArticleCommentReplyAction(CommentActivity activity, String sn, String replyId) {
        this.activity = activity;
        this.sn = sn;
        this.replyId = replyId;
    }

    public static Action1 create(CommentActivity activity, String sn, String replyId) {
        return new ArticleCommentReplyAction(activity, sn, replyId);
    }

    @Override
    public final void call(Object response) {
        // The cast throws ClassCastException if the stream emits anything other than
        // ArticleApi.CommentReplyResponse.
        activity.onArticleReplyAdded(sn, replyId, (ArticleApi.CommentReplyResponse) response);
    }
}
