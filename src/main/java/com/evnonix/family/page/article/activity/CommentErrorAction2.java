/*
 * Forwards each value it receives, cast to Throwable, to onError2 on the activity captured by
 * create. A value of another type throws ClassCastException.
 */
package com.evnonix.family.page.article.activity;

import rx.functions.Action1;

final class CommentErrorAction2 implements Action1 {
    private final CommentActivity activity;

    private CommentErrorAction2(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    public static Action1 create(CommentActivity commentActivity) {
        return new CommentErrorAction2(commentActivity);
    }

    @Override
    public final void call(Object obj) {
        this.activity.onError2((Throwable) obj);
    }
}
