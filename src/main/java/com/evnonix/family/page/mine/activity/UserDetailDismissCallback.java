package com.evnonix.family.page.mine.activity;

import com.evnonix.family.view.dialog.ConfirmListener;

/**
 * Stateless shared instance. Cancelling the unfollow confirmation does nothing, so a single
 * listener serves every caller.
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
        // Cancelling leaves the follow as it is.
    }
}
