/*
 * Rx error callback that casts what it receives to Throwable and passes it to
 * CommentActivity.handleError; any other argument type raises ClassCastException.
 */
package com.evnonix.family.page.article.activity;

import rx.functions.Action1;

final class CommentErrorAction implements Action1 {
    private final CommentActivity activity;

    private CommentErrorAction(CommentActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CommentActivity activity) {
        return new CommentErrorAction(activity);
    }

    @Override
    public final void call(Object error) {
        activity.handleError(((Throwable) error));
    }
}
