/*
 * Supplies one shared ConfirmListener whose onConfirm does nothing, for callers that need a
 * listener but no action.
 */
package com.evnonix.family.utils;

import com.evnonix.family.view.dialog.ConfirmListener;

final class NoOpAction implements ConfirmListener {
	private static final NoOpAction INSTANCE = new NoOpAction();

	private NoOpAction() {

	}

	public static ConfirmListener getInstance() {
		return INSTANCE;
	}

	@Override
	public void onConfirm() {
		// do nothing here
	}
}
