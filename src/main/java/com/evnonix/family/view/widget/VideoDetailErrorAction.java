package com.evnonix.family.view.widget;

import com.evnonix.family.common.activity.BaseActivity;

import rx.functions.Action1;

/**
 * Rx error callback that casts the emitted value to Throwable and passes it to the activity's
 * handleError.
 */
final class VideoDetailErrorAction implements Action1 {

    private final BaseActivity activity;

    private VideoDetailErrorAction(BaseActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BaseActivity activity) {
        return new VideoDetailErrorAction(activity);
    }

    @Override
    public final void call(Object o) {
        this.activity.handleError((Throwable) o);
    }
}
