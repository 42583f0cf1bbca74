/*
 * Stateless mapper: each UserInfo becomes the result of LoginActivity.access$6000, and getInstance
 * returns one shared instance for every caller and stream.
 */
package com.evnonix.family.page.login;

import com.evnonix.family.account.UserInfo;

import rx.functions.Func1;

final class LoginSessionMapper implements Func1 {
    private static final LoginSessionMapper INSTANCE = new LoginSessionMapper();

    private LoginSessionMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object params) {
        return LoginActivity.access$6000((UserInfo) params);
    }
}
