package com.evnonix.family.view.widget;

import com.evnonix.family.common.activity.BaseActivity;

import rx.functions.Action1;

/**
 * Rx error callback of the useful toggle: hands the error to the activity.
 */
final class CommonListViewFooterAction implements Action1 {

    private final BaseActivity activity;

    private CommonListViewFooterAction(BaseActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BaseActivity activity) {
        return new CommonListViewFooterAction(activity);
    }

    @Override
    public final void call(Object o) {
        this.activity.handleError((Throwable) o);
    }
}
