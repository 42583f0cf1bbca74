package com.evnonix.family.page.login;

import rx.functions.Action1;

/**
 * Passes a stream failure to CertificateActivity.onCertificateFailed. The value must be a
 * Throwable or the cast throws.
 */
final class CertificateErrorAction implements Action1 {
    private final CertificateActivity activity;

    private CertificateErrorAction(CertificateActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CertificateActivity activity) {
        return new CertificateErrorAction(activity);
    }

    @Override
    public final void call(Object params) {
        activity.onCertificateFailed((Throwable) params);
    }
}
