package com.evnonix.family.view.widget;

import com.evnonix.family.common.activity.BaseActivity;

import rx.functions.Action1;

/**
 * Rx callback that ignores the emitted value and hides the stored activity's loading dialog.
 */
final class VideoDetailActivityAction implements Action1 {

    private final BaseActivity activity;

    private VideoDetailActivityAction(BaseActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BaseActivity activity) {
        return new VideoDetailActivityAction(activity);
    }

    @Override
    public final void call(Object o) {
        this.activity.hideLoading();
    }
}
