/*
 * Dialog button listener tied to one LaunchActivity. create wraps the activity, and each click
 * forwards that activity, the dialog and the button index to a static helper.
 */
package com.evnonix.family.page.video.activity;

import android.content.DialogInterface;

/**
 * Dialog click listener that passes the dialog and button to LaunchActivity.onImageSourceSelected.
 */
final class LaunchDialogClickListener implements DialogInterface.OnClickListener
{
	private final LaunchActivity activity;
	
	
	private LaunchDialogClickListener(LaunchActivity activity)
	{
		this.activity = activity;
	}
	

	public static DialogInterface.OnClickListener create(LaunchActivity activity)
	{
		return new LaunchDialogClickListener(activity);
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The which value is passed through unchanged, so the helper receives the same button
		// index or list position the dialog reported.
		LaunchActivity.onImageSourceSelected(this.activity, dialog, which);
	}
}
