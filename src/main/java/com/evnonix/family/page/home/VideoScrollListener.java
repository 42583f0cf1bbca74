/*
 * Stops video rows from playing once they scroll out of sight. On each scroll event, every visible
 * VideoItemView gets its top and the list height, and uses them to decide whether it has left
 * view.
 */
package com.evnonix.family.page.home;

import android.view.View;
import android.widget.AbsListView;

import com.evnonix.family.page.video.view.VideoItemView;

/**
 * 监听list滑动
 * 
 *
 */
public final class VideoScrollListener implements AbsListView.OnScrollListener {

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            for (int i = 0; i < visibleItemCount; i++) {
                // getChildAt counts only the children currently laid out, not adapter positions,
                // so i starts at 0.
                View v = view.getChildAt(i);
                if (v instanceof VideoItemView) {
                    ((VideoItemView) v).stopIfOutOfView(v.getTop(), view.getHeight());
                }
            }
        }
    }
}
