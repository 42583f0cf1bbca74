// Stand-in (stubs/) for the QuPai SDK's HorizontalListView: a horizontally scrolling row of an
// adapter's views. It reports the item at the left edge with the distance scrolled, and when a
// finger goes down or up.
package com.duanqu.qupai.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontalListView extends HorizontalScrollView {

    public interface OnDownCallBack {
        void onIsDown(boolean isDown);
    }

    public interface OnScrollCallBack {
        /** item: index of the item at the left edge; distance: px scrolled from item 0. */
        void onScrollDistance(Long item, int distance);
    }

    private final LinearLayout row;
    private ListAdapter adapter;
    private OnDownCallBack downCallBack;
    private OnScrollCallBack scrollCallBack;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnDownCallBack(OnDownCallBack callBack) {
        downCallBack = callBack;
    }

    public void setOnScrollCallBack(OnScrollCallBack callBack) {
        scrollCallBack = callBack;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallBack != null && row.getChildCount() > 0) {
            int itemWidth = row.getChildAt(0).getWidth();
            scrollCallBack.onScrollDistance(itemWidth > 0 ? (long) (l / itemWidth) : 0L, l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downCallBack != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                downCallBack.onIsDown(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                downCallBack.onIsDown(false);
            }
        }
        return super.onTouchEvent(ev);
    }
}
