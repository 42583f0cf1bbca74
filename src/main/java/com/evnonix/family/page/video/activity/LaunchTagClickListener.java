/*
 * Item-click listener for a MultipleTextViewGroup, tied to one LaunchActivity. Every tag click,
 * whatever tag was tapped, ends up in the same static onTagsItemClick call on that activity.
 */
package com.evnonix.family.page.video.activity;

import android.widget.TextView;

import com.evnonix.family.model.Category;
import com.evnonix.family.view.widget.MultipleTextViewGroup;

final class LaunchTagClickListener implements MultipleTextViewGroup.OnMultipleTVItemClickListener {
	private final LaunchActivity activity;

	private LaunchTagClickListener(LaunchActivity activity)
	{
	    this.activity = activity;
	}
	
	
	/**
	 * Returns the group's listener interface, so this class stays hidden behind create.
	 */
	public static MultipleTextViewGroup.OnMultipleTVItemClickListener create(LaunchActivity activity)
	{
       return new LaunchTagClickListener(activity);
	}


	  @Override
	  public final void onMultipleTVItemClick(TextView view, Category category) {
		  // The clicked view and category are not passed on; only the activity reaches
		  // onTagsItemClick.
		  LaunchActivity.onTagsItemClick(this.activity);
	  }
}
