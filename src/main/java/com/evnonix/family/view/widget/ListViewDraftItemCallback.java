package com.evnonix.family.view.widget;

import com.evnonix.family.view.dialog.ConfirmListener;

/**
 * Confirmation callback that routes the draft action to ListViewDraftItem.deleteDraft for the
 * captured item.
 */
final class ListViewDraftItemCallback implements ConfirmListener {

    private final ListViewDraftItem item;

    private ListViewDraftItemCallback(ListViewDraftItem item) {
        this.item = item;
    }

    public static ConfirmListener create(ListViewDraftItem item) {
        return new ListViewDraftItemCallback(item);
    }

    @Override
    public final void onConfirm() {
        ListViewDraftItem.deleteDraft(this.item);
    }
}
