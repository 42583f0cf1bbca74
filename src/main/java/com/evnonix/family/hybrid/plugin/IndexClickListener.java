/*
 * Forwards a dialog click to the JavaScript bridge by replying with the clicked index as field
 * "index".
 */
package com.evnonix.family.hybrid.plugin;

import android.content.DialogInterface;

import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;

final class IndexClickListener implements DialogInterface.OnClickListener {

	private final ResponseCallback bridge;

	private IndexClickListener(ResponseCallback bridge) {
		super();
		this.bridge = bridge;
	}

	public static DialogInterface.OnClickListener create(ResponseCallback bridge) {
		return new IndexClickListener(bridge);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the item position for list clicks, or one of DialogInterface's negative BUTTON_
		// constants for buttons, passed on unchanged.
		BridgeResponses.respondField(bridge, "index", which);
	}
}
