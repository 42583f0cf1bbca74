package com.evnonix.family.page.mine.activity;

import com.evnonix.family.view.dialog.ConfirmListener;

/**
 * Stateless shared instance. access$5900 takes no activity, so a single listener serves every
 * caller.
 */
final class UserDetailDismissCallback implements ConfirmListener {
    private static final UserDetailDismissCallback instance = new UserDetailDismissCallback();

    private UserDetailDismissCallback() {
    }

    public static ConfirmListener getInstance() {
        return instance;
    }

    @Override
    public final void onConfirm() {
        UserDetailActivity.access$5900();
    }
}
