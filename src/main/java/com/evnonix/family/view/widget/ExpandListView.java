/*
 * A ListView that measures itself tall enough for every row instead of scrolling, for placing
 * inside another scrolling parent.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 完全展开的ListView
 */
public class ExpandListView extends ListView {

    public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ExpandListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height limit is replaced by a huge AT_MOST size; shifting right by 2 keeps it clear
        // of MeasureSpec's two mode bits.
        int expandSize = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSize);
    }
}
