/*
 * Confirm-dialog callback for the delete button of a VideoItemView row; confirming posts a
 * DeleteVideoEvent to the app bus, where deletion is handled elsewhere.
 */
package com.evnonix.family.page.video.view;

import com.evnonix.family.app.AppComponents;
import com.evnonix.family.event.DeleteVideoEvent;
import com.evnonix.family.view.dialog.ConfirmListener;

final class DeleteVideoListener implements ConfirmListener {
    private final VideoItemView itemView;

    private DeleteVideoListener(VideoItemView itemView) {
        this.itemView = itemView;
    }

    public static ConfirmListener create(VideoItemView videoItemView) {
        return new DeleteVideoListener(videoItemView);
    }

    @Override
    public final void onConfirm() {
        DeleteVideoEvent event = new DeleteVideoEvent();
        // The sn is read when the user confirms, not when the listener is created, so it names the
        // video the row shows at that moment.
        event.sn = itemView.video.sn;
        AppComponents.getInstance().getBus().post(event);
    }

}
