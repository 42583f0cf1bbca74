package com.evnonix.family.page.article.activity;

import rx.functions.Action1;

/**
 * The emitted value is ignored. Its arrival alone triggers onPraiseResponse on the captured
 * activity.
 */
final class WebDetailReloadAction implements Action1 {
    private final WebDetailActivity activity;

    private WebDetailReloadAction(WebDetailActivity webDetailActivity) {
        this.activity = webDetailActivity;
    }

    public static Action1 create(WebDetailActivity webDetailActivity) {
        return new WebDetailReloadAction(webDetailActivity);
    }

    @Override
    public final void call(Object obj) {
        WebDetailActivity.onPraiseResponse(this.activity);
    }
}
