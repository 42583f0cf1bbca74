/*
 * Calls UpdateNameActivity.onNameUpdated with the name fixed at creation when the update request
 * emits. The emitted value itself is ignored, so the name stored is the one the user submitted.
 */
package com.evnonix.family.page.login;

import rx.functions.Action1;

final class UpdateNameSuccessAction implements Action1 {
    private final UpdateNameActivity activity;
    private final String name;

    private UpdateNameSuccessAction(UpdateNameActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public static Action1 create(UpdateNameActivity activity, String name) {
        return new UpdateNameSuccessAction(activity, name);
    }

    @Override
    public final void call(Object params) {
        UpdateNameActivity.onNameUpdated(activity, name);
    }
}
