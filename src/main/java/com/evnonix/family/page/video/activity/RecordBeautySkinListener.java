/*
 * Adapter that answers a BeautySkinTips_TextView permission check by asking the captured
 * RecordActivity, through its matchParentParams method.
 */
package com.evnonix.family.page.video.activity;

import com.evnonix.family.qupai.UiComponent.BeautySkinTips_TextView;

final class RecordBeautySkinListener implements BeautySkinTips_TextView.BeautySkinListener
{
	private final RecordActivity activity;
	
	
	private RecordBeautySkinListener(RecordActivity activity)
	{
		this.activity = activity;
	}
	
	
	public static BeautySkinTips_TextView.BeautySkinListener create(RecordActivity activity)
	{
		return new RecordBeautySkinListener(activity);
	}
	
	@Override
	public final boolean hasPermission()
	{
	  // The result of matchParentParams is returned unchanged as the permission answer.
	  return this.activity.matchParentParams();
	}
}
