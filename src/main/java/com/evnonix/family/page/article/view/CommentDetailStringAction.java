/*
 * Success callback for the trigger-delete step. It ignores the emitted value and reports the
 * comment id captured by create to CommentDetailView.onTriggerDeleteSuccess, together with the
 * captured detail view.
 */
package com.evnonix.family.page.article.view;

import rx.functions.Action1;

final class CommentDetailStringAction implements Action1 {
    private final CommentDetailView detailView;
    private final String commentId;

    private CommentDetailStringAction(CommentDetailView commentDetailView, String str) {
        this.detailView = commentDetailView;
        this.commentId = str;
    }

    public static Action1 create(CommentDetailView commentDetailView, String str) {
        return new CommentDetailStringAction(commentDetailView, str);
    }

    @Override
    public final void call(Object obj) {
        // Only the arrival of a value matters here; its content is never read.
        CommentDetailView.onTriggerDeleteSuccess(this.detailView, this.commentId);
    }
}
