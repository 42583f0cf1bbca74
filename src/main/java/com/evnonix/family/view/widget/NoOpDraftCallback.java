/*
 * Shared ConfirmListener whose onConfirm does nothing, for places that require a confirm callback
 * but should take no action after confirmation.
 */
package com.evnonix.family.view.widget;

import com.evnonix.family.view.dialog.ConfirmListener;

final class NoOpDraftCallback implements ConfirmListener {

    private static final NoOpDraftCallback INSTANCE = new NoOpDraftCallback();

    private NoOpDraftCallback() {

    }

    public static ConfirmListener getInstance() {
        return INSTANCE;
    }

    @Override
    final public void onConfirm() {

    }
}
