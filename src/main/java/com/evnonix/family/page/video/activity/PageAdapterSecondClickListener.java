package com.evnonix.family.page.video.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to the adapter's second handler.
 */
final class PageAdapterSecondClickListener implements View.OnClickListener
{
	private final MyVideoDetailActivity.MyViewPageListAdapter adapter;
	
	
	private PageAdapterSecondClickListener(MyVideoDetailActivity.MyViewPageListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	
	public static View.OnClickListener create(MyVideoDetailActivity.MyViewPageListAdapter adapter)
	{
	   return new PageAdapterSecondClickListener(adapter);
	}

	
	@Override
	public final void onClick(View view)
	{
	   // The sibling listener calls onHotCommentClick instead, so the two must not be swapped.
	   this.adapter.onLatestCommentClick(view);
	}
}
