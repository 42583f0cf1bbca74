/*
 * Forwards each click to the static TrimActivity.onDoneClick with the activity given to create,
 * which the private constructor leaves as the only factory.
 */
package com.evnonix.family.qupai.trim;

import android.view.View;

final class TrimActivityClickListener implements View.OnClickListener
{
	private final TrimActivity activity;

	private TrimActivityClickListener(TrimActivity activity)
	{
		this.activity = activity;
	}

	public static View.OnClickListener create(TrimActivity instance) {
		return new TrimActivityClickListener(instance);
	}

	@Override
	public final void onClick(View paramView) {
		TrimActivity.onDoneClick(this.activity);
	}
}
