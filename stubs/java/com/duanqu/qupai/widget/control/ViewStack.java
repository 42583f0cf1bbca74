// Stand-in (stubs/) for the QuPai SDK's ViewStack: views of which only the active one shows.
package com.duanqu.qupai.widget.control;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewStack {
    private final List<View> views = new ArrayList<>();
    private int activeIndex;

    public ViewStack(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    public void addView(View view) {
        views.add(view);
        view.setVisibility(views.size() - 1 == activeIndex ? View.VISIBLE : View.GONE);
    }

    void setActiveIndex(int index) {
        activeIndex = index;
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
