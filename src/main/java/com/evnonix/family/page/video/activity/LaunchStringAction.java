/*
 * Raw RxJava Action1 that passes each value it receives, with the captured LaunchActivity, to
 * LaunchActivity.onImageUploaded.
 */
package com.evnonix.family.page.video.activity;

import rx.functions.Action1;

final class LaunchStringAction implements Action1
{
	private final LaunchActivity activity;
	
	
	private LaunchStringAction(LaunchActivity activity)
	{
	    this.activity = activity;
	}
	
	
	public static Action1 create(LaunchActivity activity)
	{
		return new LaunchStringAction(activity);
	}
	
	@Override
	public final void call(Object obj)
	{
		// Only a String or null passes this cast; any other type throws ClassCastException.
		LaunchActivity.onImageUploaded(this.activity, (String)obj);
	}
}
