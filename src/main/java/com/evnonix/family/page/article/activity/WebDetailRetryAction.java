package com.evnonix.family.page.article.activity;

import rx.functions.Action1;

/**
 * The emitted value is ignored. Its arrival alone triggers onCollectResponse on the captured activity.
 */
final class WebDetailRetryAction implements Action1 {
    private final WebDetailActivity activity;

    private WebDetailRetryAction(WebDetailActivity webDetailActivity) {
        this.activity = webDetailActivity;
    }

    public static Action1 create(WebDetailActivity webDetailActivity) {
        return new WebDetailRetryAction(webDetailActivity);
    }

    @Override
    public final void call(Object obj) {
        WebDetailActivity.onCollectResponse(this.activity);
    }
}
