package com.evnonix.family.view.widget;

import com.evnonix.family.common.activity.BaseActivity;

import rx.functions.Action1;

/**
 * Rx callback that ignores the emitted value and passes only the activity to
 * CommonListViewFooter.onAction.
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
        CommonListViewFooter.onAction(this.activity);
    }
}
