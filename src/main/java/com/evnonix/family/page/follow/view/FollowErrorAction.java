/*
 * Rx error callback for follow requests: it casts the emitted value to Throwable and passes it to
 * the given activity's onError2. Instances come only from create, because the constructor is
 * private.
 */
package com.evnonix.family.page.follow.view;

import com.evnonix.family.common.activity.BaseActivity;

import rx.functions.Action1;

final class FollowErrorAction implements Action1 {
    private final BaseActivity activity;

    private FollowErrorAction(BaseActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BaseActivity activity) {
        return new FollowErrorAction(activity);
    }

    @Override
    public final void call(Object o) {
        activity.onError2((Throwable) o);
    }
}
