/*
 * Confirmation listener tied to one FilterActivity: the static create factory wraps the activity,
 * and onConfirm hands it to the static FilterActivity.discardPublish helper.
 */
package com.evnonix.family.page.video.activity;

import com.evnonix.family.view.dialog.ConfirmListener;

/**
 * Confirm callback that forwards to FilterActivity.discardPublish.
 */
final  class FilterActionListener implements ConfirmListener
{
	private final FilterActivity activity;
	
	
	private FilterActionListener(FilterActivity activity)
	{
		this.activity = activity;
	}
	
	
	/**
	 * Returns the interface type, so callers see only a ConfirmListener bound to this activity.
	 */
	public static ConfirmListener create(FilterActivity activity)
	{
		return new FilterActionListener(activity);
	}

	
	@Override
	public final void onConfirm()
	{
	  FilterActivity.discardPublish(activity);
	}
}
