package com.evnonix.family.page.article.activity;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance serves every caller. The received value is ignored.
 */
final class WebDetailSingletonAction implements Action1 {
    private static final WebDetailSingletonAction instance = new WebDetailSingletonAction();

    private WebDetailSingletonAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        // A failed praise is not reported: the page has already changed its praise state and
        // count, and the next article load shows what the server kept.
    }
}
