/*
 * Dialog button listener tied to one RecordActivity. Every click hands the activity, the dialog
 * and the button index to RecordActivity.access$6300.
 */
package com.evnonix.family.page.video.activity;

import android.content.DialogInterface;

final class RecordDialogClickListener implements DialogInterface.OnClickListener
{
	private final RecordActivity activity;
	
	
	private RecordDialogClickListener(RecordActivity activity)
	{
		this.activity = activity;
	}
	
	
	public static DialogInterface.OnClickListener create(RecordActivity activity)
	{
		return new RecordDialogClickListener(activity);
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	  // The dialog and button index are passed through unchanged.
	  RecordActivity.access$6300(this.activity, dialog, which);
	}
}
