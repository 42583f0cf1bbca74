/*
 * Click listener that opens the add-follow page for the adapter it wraps. It calls
 * FollowVideoAdapter.openAddFollow, which uses that adapter's context.
 */
package com.evnonix.family.page.video.adapter;

import android.view.View;

final class AddFollowClickListener implements View.OnClickListener {
	private final FollowVideoAdapter owner;

	private AddFollowClickListener(FollowVideoAdapter adapter) {
		this.owner = adapter;
	}

	public static View.OnClickListener create(FollowVideoAdapter adapter) {
		return new AddFollowClickListener(adapter);
	}

	@Override
	public final void onClick(View view) {
		FollowVideoAdapter.openAddFollow(owner);
	}
}
