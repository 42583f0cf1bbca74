/*
 * Click listener tied to one MyVideoDetailActivity. Every click, from any view it is set on, calls
 * MyVideoDetailActivity.access$5400 with that activity.
 */
package com.evnonix.family.page.video.activity;

import android.view.View;

final class  MyVideoDetailClickListener implements View.OnClickListener
{
	private final MyVideoDetailActivity activity;
	
	
	private MyVideoDetailClickListener(MyVideoDetailActivity activity)
	{
		this.activity = activity;
	}
	
	
	public static View.OnClickListener create(MyVideoDetailActivity activity)
	{
		return new MyVideoDetailClickListener(activity);
	}
	
	@Override
	public final void onClick(View view)
	{
	  // The clicked view is ignored, so the activity gets the same call whichever view was tapped.
	  MyVideoDetailActivity.access$5400(this.activity);
	}
}
