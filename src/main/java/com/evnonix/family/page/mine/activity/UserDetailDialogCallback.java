/*
 * Adapts ConfirmListener for UserDetailActivity: each onConfirm passes the held activity to
 * UserDetailActivity.access$5800. Because the constructor is private, instances come only from
 * of().
 */
package com.evnonix.family.page.mine.activity;

import com.evnonix.family.view.dialog.ConfirmListener;

final class UserDetailDialogCallback implements ConfirmListener {
    private final UserDetailActivity activity;

    private UserDetailDialogCallback(UserDetailActivity activity) {
        this.activity = activity;
    }

    public static ConfirmListener of(UserDetailActivity activity) {
        return new UserDetailDialogCallback(activity);
    }

    @Override
    public final void onConfirm() {
        UserDetailActivity.access$5800(this.activity);
    }
}
