package com.evnonix.family.page.article.activity;

import android.view.View;

/**
 * Routes clicks to onPraiseClicked. The clicked view is not passed on, and the activity is held
 * strongly.
 */
final class WebDetailSecondClickListener implements View.OnClickListener {
    private final WebDetailActivity activity;

    private WebDetailSecondClickListener(WebDetailActivity webDetailActivity) {
        this.activity = webDetailActivity;
    }

    public static View.OnClickListener create(WebDetailActivity webDetailActivity) {
        return new WebDetailSecondClickListener(webDetailActivity);
    }

    @Override
    public final void onClick(View view) {
        WebDetailActivity.onPraiseClicked(this.activity);
    }
}
