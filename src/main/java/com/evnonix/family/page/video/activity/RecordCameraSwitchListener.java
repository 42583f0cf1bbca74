/*
 * Adapter that answers a CameraSwitch permission check with the captured RecordActivity's
 * matchParentParams result.
 */
package com.evnonix.family.page.video.activity;

import com.evnonix.family.qupai.UiComponent.CameraSwitch;

final class RecordCameraSwitchListener implements CameraSwitch.CameraSwitchListener
{
	private final RecordActivity activity;
	
	
	private RecordCameraSwitchListener(RecordActivity activity)
	{
		this.activity = activity;
	}
	
	
	public static CameraSwitch.CameraSwitchListener create(RecordActivity activity)
	{
		return new RecordCameraSwitchListener(activity);
	}
	
	@Override
	public final boolean hasPermission()
	{
		// Same call as the beauty-skin listener, so both controls get one shared answer.
		return this.activity.matchParentParams();
	}
}
