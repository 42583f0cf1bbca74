package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

/**
 * Forwards each error, cast to Throwable, to UserInfoActivity.onRequestError for the held activity.
 */
final class UserInfoSaveErrorAction implements Action1 {
    private final UserInfoActivity activity;

    private UserInfoSaveErrorAction(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 of(UserInfoActivity activity) {
        return new UserInfoSaveErrorAction(activity);
    }

    @Override
    public final void call(Object error) {
        this.activity.onRequestError((Throwable) error);
    }
}
