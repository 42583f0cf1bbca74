package com.evnonix.family.page.login;

import com.evnonix.family.account.UserDetail;

import rx.functions.Action1;

/**
 * Passes the emitted value, which must be a UserDetail, to
 * CertificateActivity.onCertificateSuccess. Any other type throws ClassCastException.
 */
final class CertificateSuccessAction implements Action1 {
    private final CertificateActivity activity;

    private CertificateSuccessAction(CertificateActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CertificateActivity activity) {
        return new CertificateSuccessAction(activity);
    }

    @Override
    public final void call(Object params) {
        activity.onCertificateSuccess((UserDetail) params);
    }
}
