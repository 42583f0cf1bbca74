/*
 * Final step of the WX login chain: puts the fetched UserDetail onto the UserInfo given at
 * construction and returns that same instance for onWXLoginSuccess.
 */
package com.evnonix.family.page.login;

import com.evnonix.family.account.UserDetail;
import com.evnonix.family.account.UserInfo;

import rx.functions.Func1;

final class LoginUserDetailFunc2 implements Func1<UserDetail, UserInfo> {
    final LoginActivity activity;
    final UserInfo info;

    LoginUserDetailFunc2(LoginActivity activity, UserInfo info) {
        super();
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final UserInfo call(UserDetail userDetail) {
        this.info.userDetail = userDetail;
        return this.info;
    }
}
