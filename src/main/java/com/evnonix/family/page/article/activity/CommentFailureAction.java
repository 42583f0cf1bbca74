/*
 * Rx callback that sends a failure to CommentActivity.handleError after a cast to Throwable, so it
 * must be given Throwable values.
 */
package com.evnonix.family.page.article.activity;

import rx.functions.Action1;

final class CommentFailureAction implements Action1 {
    private final CommentActivity activity;

    private CommentFailureAction(CommentActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CommentActivity activity) {
        return new CommentFailureAction(activity);
    }

    @Override
    public final void call(Object error) {
        activity.handleError(((Throwable) error));
    }
}
