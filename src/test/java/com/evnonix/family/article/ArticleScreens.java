package com.evnonix.family.article;

import static com.evnonix.family.TestSupport.service;

import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.model.ArticleDetail;

/**
 * Helpers for the article tests: reading what the server keeps through the app's own API client.
 */
final class ArticleScreens {

    private ArticleScreens() {
    }

    static ArticleApi api() {
        return service(ArticleApi.class);
    }

    /** The article as the server now answers it for the logged-in user. */
    static ArticleDetail article(String sn) {
        return api().getArticleDetail(sn).toBlocking().single();
    }
}
