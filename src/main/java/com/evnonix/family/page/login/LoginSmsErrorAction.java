/*
 * Sends each Throwable from a stream, along with the activity given to create, to
 * LoginActivity.access$5900; any value that is not a Throwable fails the cast.
 */
package com.evnonix.family.page.login;

import rx.functions.Action1;

final class LoginSmsErrorAction implements Action1 {
    private final LoginActivity activity;

    private LoginSmsErrorAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(LoginActivity activity) {
        return new LoginSmsErrorAction(activity);
    }

    @Override
    public final void call(Object params) {
        LoginActivity.access$5900(activity, (Throwable) params);
    }
}
