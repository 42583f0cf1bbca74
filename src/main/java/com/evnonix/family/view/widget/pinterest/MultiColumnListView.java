package com.evnonix.family.view.widget.pinterest;

import android.content.Context;
import android.util.AttributeSet;

import com.evnonix.family.view.widget.grid.StaggeredGridView;

/**
 * Two-column list of adapter views, laid out as a StaggeredGridView.
 */
public class MultiColumnListView extends StaggeredGridView {

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
