/*
 * Handles a tap in the selection list by updating the fragment reached through the adapter: it
 * sets the selected position and bean, and calls updateSelection. It then moves the adapter's
 * highlight to the tapped row and redraws the list.
 */
package com.evnonix.family.page.home.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evnonix.family.model.ViewNewSelectBean;

import java.util.List;

// Switches to the clicked item and resizes the video view to match it.
final class SelectItemClickListener
implements AdapterView.OnItemClickListener {

    final RecorderFragment.SelectAdapter adapter;
    /**
     * Raw list indexed by the clicked position, so it must hold the items in the same order the
     * adapter shows them.
     */
    final List list;

    SelectItemClickListener(RecorderFragment.SelectAdapter selectadapter, List list1) {
        adapter = selectadapter;
        list = list1;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // A tap on the row that is already selected does nothing, so updateSelection and the video
        // layout are not run again.
        if (adapter.fragment.selectedPosition != i) {
            adapter.fragment.selectedPosition = i;
            // Every item must be a ViewNewSelectBean or the cast throws ClassCastException.
            adapter.fragment.selectedBean = (ViewNewSelectBean)list.get(i);
            adapter.fragment.updateSelection();
            adapter.fragment.mVideoView.setLayoutParams(adapter.fragment.selectedBean.getRotation(), adapter.fragment.selectedBean.getWidth(), adapter.fragment.selectedBean.getHeight());
            // The adapter's selected position is updated before notifyDataSetChanged so the redraw
            // shows the new highlight.
            adapter.fragment.selectAdapter.setSelectedPosition(i);
            adapter.fragment.selectAdapter.notifyDataSetChanged();
        }
    }
}
