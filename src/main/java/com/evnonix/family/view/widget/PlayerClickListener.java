package com.evnonix.family.view.widget;

import android.view.View;

/**
 * Click listener that passes every click to PlayerView.toggleControls, ignoring which view was
 * clicked.
 */
final class PlayerClickListener implements View.OnClickListener {
	private final PlayerView view;

	private PlayerClickListener(PlayerView view) {
		this.view = view;
	}

	public static View.OnClickListener create(PlayerView view) {
		return new PlayerClickListener(view);
	}

	@Override public final void onClick(View v) {
		view.toggleControls();
	}
}
