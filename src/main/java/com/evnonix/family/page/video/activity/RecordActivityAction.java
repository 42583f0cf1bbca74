package com.evnonix.family.page.video.activity;

import com.evnonix.family.view.dialog.ConfirmListener;

/**
 * Confirm listener that forwards every confirmation to RecordActivity.access$6400, passing the
 * activity it holds.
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
        RecordActivity.access$6400(activity);
    }
}
