package com.evnonix.family.page.article.activity;

/**
 * Runnable that logs the article page view for the activity. It holds the activity strongly
 * until it is dropped.
 */
final class WebDetailRunnable implements Runnable {
    private final WebDetailActivity activity;

    private WebDetailRunnable(WebDetailActivity webDetailActivity) {
        this.activity = webDetailActivity;
    }

    public static Runnable create(WebDetailActivity webDetailActivity) {
        return new WebDetailRunnable(webDetailActivity);
    }

    @Override
    public final void run() {
        WebDetailActivity.logArticleView(this.activity);
    }
}
