/*
 * Lets a click be handled by CommentDetailView.onClick as though it came from the view given to
 * create. Both references stay held for as long as this listener lives.
 */
package com.evnonix.family.page.article.view;

import android.view.View;

/**
 * Passes the view captured at creation to onClick, not the view that was clicked.
 */
final class CommentDetailClickListener implements View.OnClickListener {
    private final CommentDetailView detailView;
    /**
     * This reference is fixed at creation, so the view that actually receives the click never
     * reaches onClick.
     */
    private final View targetView;

    private CommentDetailClickListener(CommentDetailView commentDetailView, View view) {
        this.detailView = commentDetailView;
        this.targetView = view;
    }

    public static View.OnClickListener create(CommentDetailView commentDetailView, View view) {
        return new CommentDetailClickListener(commentDetailView, view);
    }

    @Override
    public final void onClick(View view) {
        this.detailView.onClick(this.targetView);
    }
}
