/*
 * Handles taps in ImportFragment's video list. A tap on a new position records that position and
 * its ViewNewSelectBean as the fragment's selection. It then refreshes the shown info, resizes the
 * video view from the bean's rotation, width and height, and moves the adapter's highlight.
 * Tapping the position that is already selected does nothing.
 */
package com.evnonix.family.page.home.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evnonix.family.model.ViewNewSelectBean;

import java.util.List;

final class ImportVideoSelectListener implements AdapterView.OnItemClickListener {
	final ImportFragment.VideoListCallback adapter;
	final List items;

	ImportVideoSelectListener(ImportFragment.VideoListCallback adapter, List items) {
		this.adapter = adapter;
        this.items = items;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.adapter.fragment.selectedPosition != position) {
			this.adapter.fragment.selectedPosition = position;
            // items must be the list behind the adapter view, so that position indexes the same
            // entry; each element is cast to ViewNewSelectBean.
            this.adapter.fragment.selectedBean = (ViewNewSelectBean) this.items.get(position);
            this.adapter.fragment.refreshInfo();
			this.adapter.fragment.mVideoView.setLayoutParams(this.adapter.fragment.selectedBean.getRotation(), this.adapter.fragment.selectedBean.getWidth(), this.adapter.fragment.selectedBean.getHeight());
			// Both the highlight position and the redraw are needed; without notifyDataSetChanged
			// the old row would keep its selected look.
			this.adapter.fragment.adapter.setSelectedPosition(position);
			this.adapter.fragment.adapter.notifyDataSetChanged();
		}
	}
}
