package com.evnonix.family.view.widget;

import android.view.View;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.page.topic.activity.TopicRouterActivity;

/**
 * Click listener that opens the view's topic by its type, ignoring which view was clicked.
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
    	TopicRouterActivity.launchByType((BaseActivity) view.getContext(), view.topic.type,
    			view.topic.sn);
	}
}
