/*
 * Turns a click on whatever view it is attached to into a call to unsubscribeAll on the wrapped
 * BaseModelActivity; the clicked view itself is ignored.
 */
package com.evnonix.family.common.activity;

import android.view.View;

final class BaseModelActivityClickListener implements View.OnClickListener {

    public static View.OnClickListener create(BaseModelActivity target) {
        return new BaseModelActivityClickListener(target);
    }

    private final BaseModelActivity activity;

    private BaseModelActivityClickListener(BaseModelActivity target) {
        this.activity = target;
    }

    @Override
    public final void onClick(View v) {
        activity.unsubscribeAll();
    }
}
