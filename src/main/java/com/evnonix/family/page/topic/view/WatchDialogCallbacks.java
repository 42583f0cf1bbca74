/*
 * Turns a dialog button click into a call to clickWatch on the TopicHeaderView passed to create,
 * handing over the dialog and the clicked button value unchanged.
 */
package com.evnonix.family.page.topic.view;

import android.content.DialogInterface;

final class WatchDialogCallbacks implements DialogInterface.OnClickListener {

    private final TopicHeaderView topicHeaderView;

    private WatchDialogCallbacks (TopicHeaderView topicHeaderView) {
        this.topicHeaderView = topicHeaderView;
    }

    public static DialogInterface.OnClickListener create (TopicHeaderView topicHeaderView) {
        return new WatchDialogCallbacks(topicHeaderView);
    }

    @Override
    public final void onClick (DialogInterface dialogInterface, int i) {
        topicHeaderView.clickWatch(dialogInterface, i);
    }
}
