package com.evnonix.family.view.widget;

import android.view.View;

/**
 * Click listener that passes every click to TopicItemView.access$4100, ignoring which view was
 * clicked.
 */
final class TopicItemClickListener implements View.OnClickListener {
	private final TopicItemView view;

	private TopicItemClickListener(TopicItemView view) {
		this.view = view;
	}

	public static View.OnClickListener create(TopicItemView view) {
		return new TopicItemClickListener(view);
	}

	@Override public final void onClick(View v) {
    	TopicItemView.access$4100(view);
	}
}
