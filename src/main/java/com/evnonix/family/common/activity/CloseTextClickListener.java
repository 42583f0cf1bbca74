/*
 * Left-button listener for the CLOSE_TITLE_TEXT toolbar: a click goes to
 * ToolbarFactory.exitActivity, which hides the keyboard and then calls finishToHome on the
 * activity.
 */
package com.evnonix.family.common.activity;

import android.view.View;

final class CloseTextClickListener implements View.OnClickListener {
    public static View.OnClickListener create(BaseActivity target) {
        return new CloseTextClickListener(target);
    }

    private CloseTextClickListener(BaseActivity target) {
        this.activity = target;
    }

    private final BaseActivity activity;

    @Override
    public final void onClick(View v) {
        ToolbarFactory.exitActivity(activity);
    }
}
