/*
 * Maps each UserInfo to the result of LoginActivity.access$6400. It holds no state, so the single
 * shared instance returned by getInstance serves every stream.
 */
package com.evnonix.family.page.login;

import com.evnonix.family.account.UserInfo;

import rx.functions.Func1;

final class LoginProfileMapper implements Func1 {
    private static final LoginProfileMapper INSTANCE = new LoginProfileMapper();

    private LoginProfileMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object params) {
        return LoginActivity.access$6400((UserInfo) params);
    }
}
