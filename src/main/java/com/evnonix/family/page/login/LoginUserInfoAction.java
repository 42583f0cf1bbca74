/*
 * Passes each emitted UserInfo, together with the activity captured by create, to
 * LoginActivity.access$7000; no value is returned, and other types throw ClassCastException at the
 * cast.
 */
package com.evnonix.family.page.login;

import com.evnonix.family.account.UserInfo;

import rx.functions.Action1;

final class LoginUserInfoAction implements Action1 {
    private final LoginActivity activity;

    private LoginUserInfoAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(LoginActivity activity) {
        return new LoginUserInfoAction(activity);
    }

    @Override
    public final void call(Object params) {
        LoginActivity.access$7000(activity, (UserInfo) params);
    }
}
