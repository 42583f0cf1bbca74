/*
 * Hands each Throwable from a stream, together with the activity given to create, to
 * LoginActivity.access$7100; a value that is not a Throwable fails the cast.
 */
package com.evnonix.family.page.login;

import rx.functions.Action1;

final class LoginErrorAction implements Action1 {
    private final LoginActivity activity;

    private LoginErrorAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(LoginActivity activity) {
        return new LoginErrorAction(activity);
    }

    @Override
    public final void call(Object params) {
        LoginActivity.access$7100(activity, (Throwable) params);
    }
}
