/*
 * Adapts a context and a message to ConfirmListener: create stores both, and onConfirm later hands
 * them unchanged to ShareLauncher.dialPhone.
 */
package com.evnonix.family.utils;

import android.content.Context;

import com.evnonix.family.view.dialog.ConfirmListener;

final class ContextAction implements ConfirmListener {
	private final Context context;
	private final String message;

	private ContextAction(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public static ConfirmListener create(final Context context, final String message) {
		return new ContextAction(context, message);
	}

	@Override
	public void onConfirm() {
		ShareLauncher.dialPhone(context, message);
	}
}
