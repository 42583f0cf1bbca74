/*
 * Confirmation listener tied to one LaunchActivity: create wraps the activity, and onConfirm
 * passes it to the static LaunchActivity.discardAndFinish helper.
 */
package com.evnonix.family.page.video.activity;

import com.evnonix.family.view.dialog.ConfirmListener;

/**
 * Confirm callback that forwards to LaunchActivity.discardAndFinish.
 */
final  class LaunchActionListener implements ConfirmListener
{
	private final LaunchActivity activity;
	
	
	private LaunchActionListener(LaunchActivity activity)
	{
		this.activity = activity;
	}
	
	
	/**
	 * Returns the interface type, so callers hold only a ConfirmListener bound to this activity.
	 */
	public static ConfirmListener create(LaunchActivity activity)
	{
		return new LaunchActionListener(activity);
	}

	
	@Override
	public final void onConfirm()
	{
	   LaunchActivity.discardAndFinish(this.activity);
	}
}
