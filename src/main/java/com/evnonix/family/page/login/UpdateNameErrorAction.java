/*
 * Routes a failed name update to UpdateNameActivity.onNameUpdateFailed with the activity given to
 * create; the value must be a Throwable, or the cast throws ClassCastException.
 */
package com.evnonix.family.page.login;

import rx.functions.Action1;

final class UpdateNameErrorAction implements Action1 {
    private final UpdateNameActivity activity;

    private UpdateNameErrorAction(UpdateNameActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UpdateNameActivity activity) {
        return new UpdateNameErrorAction(activity);
    }

    @Override
    public final void call(Object params) {
        UpdateNameActivity.onNameUpdateFailed(activity, (Throwable) params);
    }
}
