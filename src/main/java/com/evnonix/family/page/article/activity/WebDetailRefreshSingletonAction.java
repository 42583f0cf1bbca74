package com.evnonix.family.page.article.activity;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance serves every caller. The received value is ignored.
 */
final class WebDetailRefreshSingletonAction implements Action1 {
    private static final WebDetailRefreshSingletonAction instance = new WebDetailRefreshSingletonAction();

    private WebDetailRefreshSingletonAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        // A failed collect is not reported: the page has already changed its collect state and
        // count, and the next article load shows what the server kept.
    }
}
