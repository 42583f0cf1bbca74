package com.evnonix.family.page.article.activity;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance serves every caller. The received value is ignored.
 */
final class WebDetailLoadErrorAction implements Action1 {
    private static final WebDetailLoadErrorAction instance = new WebDetailLoadErrorAction();

    private WebDetailLoadErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        // The article detail failed to load: the page stays as it is, and Share and More keep
        // answering "加载中，请稍后" until a later load succeeds.
    }
}
