/*
 * Gives UserInfoActivity a DialogInterface.OnClickListener that holds exactly one activity. The
 * constructor is private, so of() is the only way to build one, and callers see only the listener
 * interface.
 */
package com.evnonix.family.page.mine.activity;

import android.content.DialogInterface;

/**
 * Passes the clicked dialog and the value of which, unchanged, to
 * UserInfoActivity.onPhotoOptionClick.
 */
final class UserInfoDialogClickListener implements DialogInterface.OnClickListener {
    private final UserInfoActivity activity;

    private UserInfoDialogClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener of(UserInfoActivity activity) {
        return new UserInfoDialogClickListener(activity);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.onPhotoOptionClick(dialog, which);
    }
}
