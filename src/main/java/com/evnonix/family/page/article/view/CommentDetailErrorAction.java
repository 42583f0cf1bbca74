/*
 * RxJava error callback for the trigger-delete step. It casts each value to Throwable and passes
 * it, with the captured detail view, to CommentDetailView.onTriggerDeleteError.
 */
package com.evnonix.family.page.article.view;

import rx.functions.Action1;

final class CommentDetailErrorAction implements Action1 {
    private final CommentDetailView detailView;

    private CommentDetailErrorAction(CommentDetailView commentDetailView) {
        this.detailView = commentDetailView;
    }

    public static Action1 create(CommentDetailView commentDetailView) {
        return new CommentDetailErrorAction(commentDetailView);
    }

    @Override
    public final void call(Object obj) {
        // A value that is not a Throwable throws ClassCastException here.
        CommentDetailView.onTriggerDeleteError(this.detailView, (Throwable) obj);
    }
}
