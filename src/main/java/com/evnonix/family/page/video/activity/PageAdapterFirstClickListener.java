package com.evnonix.family.page.video.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to the adapter's first handler.
 */
final class PageAdapterFirstClickListener implements View.OnClickListener
{
	private final MyVideoDetailActivity.MyViewPageListAdapter adapter;
	
	
	private PageAdapterFirstClickListener(MyVideoDetailActivity.MyViewPageListAdapter adapter)
	{
	    this.adapter = adapter;
	}
	
	
	public static View.OnClickListener create(MyVideoDetailActivity.MyViewPageListAdapter adapter)
	{
		return new PageAdapterFirstClickListener(adapter);
	}

	
	@Override
	public final void onClick(View view)
	{
		// The sibling listener calls onLatestCommentClick instead, so the two must not be swapped.
		this.adapter.onHotCommentClick(view);
	}
}
