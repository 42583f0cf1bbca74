/*
 * Defers a comment deletion until the user confirms. create captures the detail view and a comment
 * id, and onConfirm passes that id to deleteComment.
 */
package com.evnonix.family.page.article.view;

import com.evnonix.family.view.dialog.ConfirmListener;

final class CommentDetailConfirmCallback implements ConfirmListener {
    private final CommentDetailView detailView;
    private final String commentId;

    private CommentDetailConfirmCallback(CommentDetailView commentDetailView, String str) {
        this.detailView = commentDetailView;
        // Because the id is final, confirming deletes the comment that was chosen when this
        // callback was built.
        this.commentId = str;
    }

    public static ConfirmListener create(CommentDetailView commentDetailView, String str) {
        return new CommentDetailConfirmCallback(commentDetailView, str);
    }

    @Override
    public final void onConfirm() {
        this.detailView.deleteComment(this.commentId);
    }
}
