package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

/**
 * The result value is ignored. Only the fact that the call happened is passed on to
 * onAddressUpdated.
 */
final class UserInfoLoadedAction implements Action1 {
    private final UserInfoActivity activity;

    private UserInfoLoadedAction(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 of(UserInfoActivity activity) {
        return new UserInfoLoadedAction(activity);
    }

    @Override
    public final void call(Object result) {
        this.activity.onAddressUpdated();
    }
}
