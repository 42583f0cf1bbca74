/*
 * Adapts an RxJava Action1 for BindMobileActivity by casting each emitted value to
 * UserApi.MobileAuthCodeResult and handing it, with the held activity, to access$5600. A value of
 * another type makes the cast throw ClassCastException.
 */
package com.evnonix.family.page.mine.activity;

import com.evnonix.family.api.UserApi;

import rx.functions.Action1;

final class MobileAuthCallback implements Action1 {
    private final BindMobileActivity activity;

    private MobileAuthCallback(BindMobileActivity activity) {
        this.activity = activity;
    }

    public static Action1 of(BindMobileActivity activity) {
        return new MobileAuthCallback(activity);
    }

    @Override
    public final void call(Object result) {
        BindMobileActivity.access$5600(this.activity, (UserApi.MobileAuthCodeResult) result);
    }
}
