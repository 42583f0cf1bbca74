/*
 * Forwards each result of an auth-code request stream to the LoginActivity captured by create, one
 * onAuthCodeSent call per emission, always on that same activity.
 */
package com.evnonix.family.page.login;

import com.evnonix.family.api.UserApi;

import rx.functions.Action1;

/**
 * Passes an emitted UserApi.MobileAuthCodeResult to LoginActivity.onAuthCodeSent. Other types throw
 * ClassCastException.
 */
final class LoginAuthCodeAction implements Action1 {
    private final LoginActivity activity;

    /**
     * Private, so instances come only through create, which builds a new wrapper on each call.
     */
    private LoginAuthCodeAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(LoginActivity activity) {
        return new LoginAuthCodeAction(activity);
    }

    @Override
    public final void call(Object params) {
        activity.onAuthCodeSent((UserApi.MobileAuthCodeResult) params);
    }
}
