/*
 * Calls an optional IFooterVisibility listener when the footer becomes VISIBLE, whether through
 * its own or an ancestor's visibility change or through its window being shown. Each reported
 * visibility value is also logged.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class ListViewFooterMore extends LinearLayout {
    public interface IFooterVisibility {
        public void FooterVisibility();
    }

    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        super.dispatchVisibilityChanged(changedView, visibility);
        Log.e("lius", " footer visibility " + visibility);
        // The listener is a public field that may stay null, in which case only the log line runs.
        if (visibility == VISIBLE && visibilityListener != null) {
            visibilityListener.FooterVisibility();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.e("lius", " footer visibility " + visibility);
        if (visibility == VISIBLE && visibilityListener != null) {
            visibilityListener.FooterVisibility();
        }
    }

    public IFooterVisibility visibilityListener;

    protected ListViewFooterMore(Context context) {
        super(context);
    }
}
