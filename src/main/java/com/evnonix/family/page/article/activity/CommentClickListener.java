/*
 * Click listener that ignores which view was clicked and forwards every click to
 * CommentActivity.onSendClick.
 */
package com.evnonix.family.page.article.activity;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
    private final CommentActivity activity;

    private CommentClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CommentActivity activity) {
        return new CommentClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        activity.onSendClick();
    }
}
