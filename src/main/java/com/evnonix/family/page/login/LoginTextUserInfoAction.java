package com.evnonix.family.page.login;

import com.evnonix.family.account.UserInfo;

import rx.functions.Action1;

/**
 * Passes the text fixed at creation, plus each emitted UserInfo, to
 * LoginActivity.onMobileLoginSuccess. The text stays the same across emissions.
 */
final class LoginTextUserInfoAction implements Action1 {
    private final LoginActivity activity;
    private final String text;

    private LoginTextUserInfoAction(LoginActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static Action1 create(LoginActivity activity, String text) {
        return new LoginTextUserInfoAction(activity, text);
    }

    @Override
    public final void call(Object params) {
        activity.onMobileLoginSuccess(text, (UserInfo) params);
    }
}
