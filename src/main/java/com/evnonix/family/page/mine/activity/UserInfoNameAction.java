/*
 * Adapts an RxJava Action1 for UserInfoActivity by casting each result to String and passing it,
 * with the held activity, to access$5700.
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Action1;

final class UserInfoNameAction implements Action1 {
    private final UserInfoActivity activity;

    private UserInfoNameAction(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 of(UserInfoActivity activity) {
        return new UserInfoNameAction(activity);
    }

    @Override
    public final void call(Object result) {
        UserInfoActivity.access$5700(this.activity, (String) result);
    }
}
