/*
 * Confirming calls the static TrimActivity.onConfirm with the activity given to create, which the
 * private constructor leaves as the only way to build one.
 */
package com.evnonix.family.qupai.trim;

import com.evnonix.family.view.dialog.ConfirmListener;

final class TrimStateListener implements ConfirmListener
{
	private final TrimActivity activity;

	private TrimStateListener(TrimActivity activity)
	{
		this.activity = activity;
	}

	public static ConfirmListener create(TrimActivity instance) {
		return new TrimStateListener(instance);
	}

	@Override
	public final void onConfirm() {
		TrimActivity.onConfirm(this.activity);
	}
}
