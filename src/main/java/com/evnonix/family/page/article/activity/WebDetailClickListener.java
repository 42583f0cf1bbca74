package com.evnonix.family.page.article.activity;

import android.view.View;

/**
 * Routes clicks to onCollectClicked. The clicked view is not passed on, and the activity is held
 * strongly.
 */
final class WebDetailClickListener implements View.OnClickListener {
    private final WebDetailActivity activity;

    private WebDetailClickListener(WebDetailActivity webDetailActivity) {
        this.activity = webDetailActivity;
    }

    public static View.OnClickListener create(WebDetailActivity webDetailActivity) {
        return new WebDetailClickListener(webDetailActivity);
    }

    @Override
    public final void onClick(View view) {
        WebDetailActivity.onCollectClicked(this.activity);
    }
}
