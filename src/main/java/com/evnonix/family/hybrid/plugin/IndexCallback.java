/*
 * Adapts a confirm-dialog listener to the JavaScript bridge, so confirming replies to the waiting
 * bridge call with field "index" set to 1.
 */
package com.evnonix.family.hybrid.plugin;

import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.view.dialog.ConfirmListener;

final class IndexCallback implements ConfirmListener {

	private final ResponseCallback bridge;

	private IndexCallback(ResponseCallback callback) {
		super();
		this.bridge = callback;
	}

	public static ConfirmListener create(ResponseCallback callback) {
		return new IndexCallback(callback);
	}

	@Override
	public final void onConfirm() {
		// Every confirmation reports 1, whichever way the dialog was confirmed.
		BridgeResponses.respondField(bridge, "index", 1);
	}
}
