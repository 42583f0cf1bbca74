/*
 * Adapts an RxJava Action1 error callback for UserDetailActivity by casting each value to
 * Throwable and passing it, with the held activity, to access$5400.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class UserDetailErrorAction implements Action1 {
    private final UserDetailActivity activity;

    private UserDetailErrorAction(UserDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 of(UserDetailActivity activity) {
        return new UserDetailErrorAction(activity);
    }

    @Override
    public final void call(Object error) {
        UserDetailActivity.access$5400(this.activity, (Throwable) error);
    }
}
