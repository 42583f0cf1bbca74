/*
 * Runnable that calls RecordActivity.access$6000 with the captured activity each time it is run.
 */
package com.evnonix.family.page.video.activity;

final class RecordRunnable implements Runnable
{
	private final RecordActivity activity;
	
	
	private RecordRunnable(RecordActivity	activity)
	{
		this.activity = activity;
	}
	
	
	public static Runnable create(RecordActivity activity)
	{
		return new RecordRunnable(activity);
    }
	

	@Override
	public final void run()
	{
		RecordActivity.access$6000(this.activity);
	}
}
