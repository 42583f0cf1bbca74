package com.evnonix.family.page.login;

import rx.functions.Action1;

/**
 * Passes the text fixed at creation, plus the Throwable, to LoginActivity.onMobileLoginError. The
 * value must be a Throwable.
 */
final class LoginTextErrorAction implements Action1 {
    private final LoginActivity activity;
    private final String text;

    private LoginTextErrorAction(LoginActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static Action1 create(LoginActivity activity, String text) {
        return new LoginTextErrorAction(activity, text);
    }

    @Override
    public final void call(Object params) {
        activity.onMobileLoginError(text, (Throwable) params);
    }
}
