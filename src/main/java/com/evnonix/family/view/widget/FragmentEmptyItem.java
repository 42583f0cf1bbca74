/*
 * An empty item for a list that forces its height to showHeight whenever it or its window becomes
 * visible, or when a new height is set while visible. A showHeight of 0 leaves the current height
 * unchanged.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.evnonix.family.R;

public class FragmentEmptyItem extends LinearLayout {
    @Bind(R.id.EmptyView)
    View mEmptyView;
    private int showHeight = 0;

    public FragmentEmptyItem(Context context, int height) {
        super(context);
        showHeight = height;
    }

    /**
     * The resize is skipped when the measured height already equals showHeight, which avoids a
     * needless relayout each time visibility changes.
     */
    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        super.dispatchVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && getHeight() != showHeight) {
            applyHeight();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE && getHeight() != showHeight) {
            applyHeight();
        }
    }

    /**
     * The new height applies at once only while visible; otherwise it waits for the next
     * visibility callback.
     */
    public void setShowHeight(int showHeight) {
        this.showHeight = showHeight;
        if (getVisibility() == VISIBLE) {
            applyHeight();
        }
    }

    /**
     * Requires layout params of type AbsListView.LayoutParams. Before params exist, or when
     * showHeight is 0, nothing changes.
     */
    private void applyHeight() {
        if (getLayoutParams() != null && showHeight != 0) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();
            params.height = showHeight;
            setLayoutParams(params);
        }
    }
}
