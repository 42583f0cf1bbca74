package com.evnonix.family.page.video.activity;

import com.evnonix.family.view.dialog.ConfirmListener;

/**
 * Confirm listener that opens PermissionSettingActivity from the activity it holds on every
 * confirmation.
 */
final class RecordActivityAction implements ConfirmListener {

    private final RecordActivity activity;

    private RecordActivityAction(RecordActivity activity){
        this.activity = activity;
    }

    public static ConfirmListener create(RecordActivity activity){
        return new RecordActivityAction(activity);
    }

    @Override
    public final void onConfirm(){
        PermissionSettingActivity.start(activity);
    }
}
