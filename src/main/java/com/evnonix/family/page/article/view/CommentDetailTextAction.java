/*
 * Success callback for deleting a comment. Each emission, whatever it holds, passes the captured
 * detail view and comment id to CommentDetailView.onDeleteCommentSuccess.
 */
package com.evnonix.family.page.article.view;

import rx.functions.Action1;

final class CommentDetailTextAction implements Action1 {
    private final CommentDetailView detailView;
    private final String commentId;

    private CommentDetailTextAction(CommentDetailView commentDetailView, String str) {
        this.detailView = commentDetailView;
        this.commentId = str;
    }

    public static Action1 create(CommentDetailView commentDetailView, String str) {
        return new CommentDetailTextAction(commentDetailView, str);
    }

    @Override
    public final void call(Object obj) {
        // The emitted object is never read. The id comes from create, not from the result.
        CommentDetailView.onDeleteCommentSuccess(this.detailView, this.commentId);
    }
}
