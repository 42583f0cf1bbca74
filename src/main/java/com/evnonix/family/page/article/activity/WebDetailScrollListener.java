/*
 * Bridges the web view's scroll callback to the activity. Each onScrollChanged passes its boolean
 * unchanged, together with the captured activity, to the static
 * WebDetailActivity.onWebViewScrolled.
 */
package com.evnonix.family.page.article.activity;

import com.evnonix.family.page.article.webview.VideoEnabledWebView;

final class WebDetailScrollListener implements VideoEnabledWebView.OnScrollChangedListener {
    /**
     * Held strongly for as long as this listener is reachable.
     */
    private final WebDetailActivity activity;

    private WebDetailScrollListener(WebDetailActivity webDetailActivity) {
        this.activity = webDetailActivity;
    }

    public static VideoEnabledWebView.OnScrollChangedListener create(WebDetailActivity webDetailActivity) {
        return new WebDetailScrollListener(webDetailActivity);
    }

    @Override
    public final void onScrollChanged(boolean scrolled) {
        WebDetailActivity.onWebViewScrolled(this.activity, scrolled);
    }
}
