/*
 * Passes each emitted value, cast to ArticleDetail, to the static
 * WebDetailActivity.onArticleDetailLoaded, along with the activity captured by create.
 */
package com.evnonix.family.page.article.activity;

import com.evnonix.family.model.ArticleDetail;

import rx.functions.Action1;

final class WebDetailArticleAction implements Action1 {
    private final WebDetailActivity activity;

    private WebDetailArticleAction(WebDetailActivity webDetailActivity) {
        this.activity = webDetailActivity;
    }

    public static Action1 create(WebDetailActivity webDetailActivity) {
        return new WebDetailArticleAction(webDetailActivity);
    }

    @Override
    public final void call(Object obj) {
        // A null value passes the cast. Any other value that is not an ArticleDetail throws
        // ClassCastException before the activity is reached.
        WebDetailActivity.onArticleDetailLoaded(this.activity, (ArticleDetail) obj);
    }
}
