/*
 * Runnable that calls scrollIfLong with the activity's cachedContent, read when it runs rather
 * than when it is created.
 */
package com.evnonix.family.page.article.activity;

final class CommentRunnable implements Runnable {
    private final CommentActivity activity;

    private CommentRunnable(CommentActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(CommentActivity activity) {
        return new CommentRunnable(activity);
    }

    @Override
    public final void run() {
        activity.scrollIfLong(activity.cachedContent);
    }
}
