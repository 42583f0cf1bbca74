/*
 * Adapts an RxJava Action1 error callback for UserDetailActivity by casting each value to
 * Throwable and passing it, with the held activity, to access$5700.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class UserDetailFollowErrorAction implements Action1 {
    private final UserDetailActivity activity;

    private UserDetailFollowErrorAction(UserDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 of(UserDetailActivity activity) {
        return new UserDetailFollowErrorAction(activity);
    }

    @Override
    public final void call(Object error) {
        UserDetailActivity.access$5700(this.activity, (Throwable) error);
    }
}
