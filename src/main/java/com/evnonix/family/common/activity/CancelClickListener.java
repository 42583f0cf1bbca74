/*
 * Left-button listener for the CANCEL_TITLE_TEXT toolbar: a click goes to
 * ToolbarFactory.exitActivity, which hides the keyboard and then calls finishToHome on the
 * activity.
 */
package com.evnonix.family.common.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    public static View.OnClickListener create(BaseActivity target) {
        return new CancelClickListener(target);
    }

    private CancelClickListener(BaseActivity target) {
        this.activity = target;
    }

    private final BaseActivity activity;

    @Override
    public final void onClick(View v) {
        ToolbarFactory.exitActivity(activity);
    }
}
