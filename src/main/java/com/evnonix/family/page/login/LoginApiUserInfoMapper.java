/*
 * Maps each emitted UserInfo to whatever LoginActivity.access$6900 returns when given the activity
 * and UserApi fixed at creation, so the stream continues with that value; any non-UserInfo value
 * fails the cast with ClassCastException.
 */
package com.evnonix.family.page.login;

import com.evnonix.family.account.UserInfo;
import com.evnonix.family.api.UserApi;

import rx.functions.Func1;

final class LoginApiUserInfoMapper implements Func1 {
    private final LoginActivity activity;
    private final UserApi api;

    private LoginApiUserInfoMapper(LoginActivity activity, UserApi api) {
        this.activity = activity;
        this.api = api;
    }

    public static Func1 create(LoginActivity activity, UserApi api) {
        return new LoginApiUserInfoMapper(activity, api);
    }

    @Override
    public final Object call(Object params) {
        return LoginActivity.access$6900(activity, api, (UserInfo) params);
    }
}
