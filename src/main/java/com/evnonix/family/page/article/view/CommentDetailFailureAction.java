/*
 * Error callback for deleting a comment. Each value is cast to Throwable and handed, with the
 * detail view from create, to CommentDetailView.onDeleteCommentError.
 */
package com.evnonix.family.page.article.view;

import rx.functions.Action1;

final class CommentDetailFailureAction implements Action1 {
    private final CommentDetailView detailView;

    private CommentDetailFailureAction(CommentDetailView commentDetailView) {
        this.detailView = commentDetailView;
    }

    public static Action1 create(CommentDetailView commentDetailView) {
        return new CommentDetailFailureAction(commentDetailView);
    }

    @Override
    public final void call(Object obj) {
        // A null value passes the cast, and any non-Throwable value throws.
        CommentDetailView.onDeleteCommentError(this.detailView, (Throwable) obj);
    }
}
