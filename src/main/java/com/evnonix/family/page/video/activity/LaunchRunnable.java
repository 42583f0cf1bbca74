/*
 * Runnable tied to one LaunchActivity. Each run passes that activity to the static scrollToBottom
 * helper, so the same instance can be posted more than once.
 */
package com.evnonix.family.page.video.activity;

/**
 * Runnable that calls LaunchActivity.scrollToBottom when it is run.
 */
final class LaunchRunnable implements Runnable
{
	private final LaunchActivity activity;
	
	
	private LaunchRunnable(LaunchActivity activity)
	{
		this.activity = activity;
	}
	
	
	public static Runnable create(LaunchActivity activity)
	{
		return new LaunchRunnable(activity);
	}

	
	@Override
	public final void run()
	{
	   LaunchActivity.scrollToBottom(this.activity);
	}
}
