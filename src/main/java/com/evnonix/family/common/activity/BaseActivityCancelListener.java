/*
 * Adapts a BaseActivity to a dialog cancel callback: create wraps the activity, and each cancel of
 * the dialog it is attached to calls that activity's retry.
 */
package com.evnonix.family.common.activity;

import android.content.DialogInterface;

final class BaseActivityCancelListener implements DialogInterface.OnCancelListener {
    public static DialogInterface.OnCancelListener create(BaseActivity target) {
        return new BaseActivityCancelListener(target);
    }

    private BaseActivityCancelListener(BaseActivity target) {
        this.activity = target;
    }

    private final BaseActivity activity;

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.retry();
    }
}
