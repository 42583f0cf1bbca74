package com.evnonix.family.view.widget;

import com.evnonix.family.common.activity.BaseActivity;

import rx.functions.Action1;

/**
 * Rx error callback that casts the emitted value to Throwable and passes it with the activity to
 * the activity's handleError.
 */
final class CommonListViewHeaderErrorAction implements Action1 {

    private final BaseActivity activity;

    private CommonListViewHeaderErrorAction(BaseActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BaseActivity activity) {
        return new CommonListViewHeaderErrorAction(activity);
    }

    @Override
    public final void call(Object o) {
        this.activity.handleError((Throwable) o);
    }
}
