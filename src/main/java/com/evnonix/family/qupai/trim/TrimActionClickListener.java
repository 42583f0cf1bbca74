/*
 * Forwards any click on its view to finishToHome on the TrimActivity passed to create, the only
 * way to build one.
 */
package com.evnonix.family.qupai.trim;

import android.view.View;

final class TrimActionClickListener implements View.OnClickListener
{
	private final TrimActivity activity;

	private TrimActionClickListener(TrimActivity activity)
	{
		this.activity = activity;
	}

	public static View.OnClickListener create(TrimActivity instance) {
		return new TrimActionClickListener(instance);
	}

	@Override
	public final void onClick(View view) {
		this.activity.finishToHome();
	}
}
