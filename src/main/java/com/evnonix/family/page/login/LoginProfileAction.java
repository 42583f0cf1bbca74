/*
 * Passes each emitted UserInfo, with the activity given to create, to LoginActivity.access$6600;
 * nothing is returned, and any other value type fails the cast with ClassCastException.
 */
package com.evnonix.family.page.login;

import com.evnonix.family.account.UserInfo;

import rx.functions.Action1;

final class LoginProfileAction implements Action1 {
    private final LoginActivity activity;

    private LoginProfileAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(LoginActivity activity) {
        return new LoginProfileAction(activity);
    }

    @Override
    public final void call(Object params) {
        LoginActivity.access$6600(activity, (UserInfo) params);
    }
}
