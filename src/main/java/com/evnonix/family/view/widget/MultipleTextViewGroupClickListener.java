package com.evnonix.family.view.widget;

import android.view.View;
import android.widget.TextView;

import com.evnonix.family.model.Category;

/**
 * Click listener tied to one category. The clicked view argument is ignored, and the text view
 * captured at creation goes to the group's item click listener, if one is set.
 */
final class MultipleTextViewGroupClickListener implements View.OnClickListener {

    private final MultipleTextViewGroup group;
    private final TextView view;
    private final Category category;

    private MultipleTextViewGroupClickListener(MultipleTextViewGroup group, TextView view, Category category) {
        this.group = group;
        this.view = view;
        this.category = category;
    }

    public static View.OnClickListener create(MultipleTextViewGroup group, TextView view, Category category) {
        return new MultipleTextViewGroupClickListener(group, view, category);
    }

    @Override
    public final void onClick(View v) {
        if (this.group.itemClickListener != null) {
            this.group.itemClickListener.onMultipleTVItemClick(this.view, this.category);
        }
    }
}
