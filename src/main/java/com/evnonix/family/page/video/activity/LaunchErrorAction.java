/*
 * Raw RxJava Action1 that sends whatever it receives to LaunchActivity.onImageUploadFailed,
 * together with the activity captured by create.
 */
package com.evnonix.family.page.video.activity;

import rx.functions.Action1;

final class LaunchErrorAction implements Action1
{
	private final LaunchActivity activity;
	
	
	private LaunchErrorAction(LaunchActivity activity)
	{
	    this.activity = activity;
	}
	
	
	public static Action1 create(LaunchActivity activity)
	{
		return new LaunchErrorAction(activity);
	}
	
	@Override
	public final void call(Object throwable)
	{
		// The raw Action1 takes Object, so any non-Throwable argument throws ClassCastException
		// here.
		LaunchActivity.onImageUploadFailed(this.activity, (Throwable)throwable);
	}
}
