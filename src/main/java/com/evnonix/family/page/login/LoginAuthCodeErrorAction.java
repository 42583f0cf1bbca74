package com.evnonix.family.page.login;

import rx.functions.Action1;

/**
 * Passes a Throwable to LoginActivity.onAuthCodeError. Holds the activity for as long as the
 * subscriber lives.
 */
final class LoginAuthCodeErrorAction implements Action1 {
    private final LoginActivity activity;

    private LoginAuthCodeErrorAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(LoginActivity activity) {
        return new LoginAuthCodeErrorAction(activity);
    }

    @Override
    public final void call(Object params) {
        activity.onAuthCodeError((Throwable) params);
    }
}
