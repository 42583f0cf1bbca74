package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

/**
 * Forwards each error, cast to Throwable, to UserInfoActivity.onRequestError for the held activity.
 */
final class UserInfoErrorAction implements Action1 {
    private final UserInfoActivity activity;

    private UserInfoErrorAction(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 of(UserInfoActivity activity) {
        return new UserInfoErrorAction(activity);
    }

    @Override
    public final void call(Object error) {
        this.activity.onRequestError((Throwable) error);
    }
}
