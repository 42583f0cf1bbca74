/*
 * Forwards a dialog click to the static CommentDetailView.onCommentDialogClick, together with the
 * detail view captured by create. The DialogInterface and the which-index are passed on unchanged.
 */
package com.evnonix.family.page.article.view;

import android.content.DialogInterface;

final class CommentDetailDialogListener implements DialogInterface.OnClickListener {
    private final CommentDetailView detailView;

    private CommentDetailDialogListener(CommentDetailView commentDetailView) {
        this.detailView = commentDetailView;
    }

    public static DialogInterface.OnClickListener create(CommentDetailView commentDetailView) {
        return new CommentDetailDialogListener(commentDetailView);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CommentDetailView.onCommentDialogClick(this.detailView, dialogInterface, i);
    }
}
