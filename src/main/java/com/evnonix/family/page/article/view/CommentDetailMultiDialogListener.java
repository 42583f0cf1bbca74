/*
 * Carries a comment's id, target id and target name into a dialog click. Each click forwards them,
 * with the dialog and its which-index, to the static CommentDetailView.onCommentOptionClick.
 */
package com.evnonix.family.page.article.view;

import android.content.DialogInterface;

final class CommentDetailMultiDialogListener implements DialogInterface.OnClickListener {
    private final CommentDetailView detailView;
    private final String commentId;
    private final String targetId;
    private final String targetName;

    /**
     * All three strings are stored as given, so a null value reaches onCommentOptionClick
     * unchanged.
     */
    private CommentDetailMultiDialogListener(CommentDetailView commentDetailView, String commentId, String targetId, String targetName) {
        this.detailView = commentDetailView;
        this.commentId = commentId;
        this.targetId = targetId;
        this.targetName = targetName;
    }

    public static DialogInterface.OnClickListener create(CommentDetailView commentDetailView, String commentId, String targetId, String targetName) {
        return new CommentDetailMultiDialogListener(commentDetailView, commentId, targetId, targetName);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CommentDetailView.onCommentOptionClick(this.detailView, this.commentId, this.targetId, this.targetName, dialogInterface, i);
    }
}
