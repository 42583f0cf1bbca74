/*
 * ButterKnife view binder for TagsActivity. bind looks up the Complete and MultipleTextViewGroup
 * views, casts them into the activity's fields, and sends taps on Complete to the activity's
 * onClick. unbind clears both fields again.
 */
package com.evnonix.family.page.video.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.MultipleTextViewGroup;

public class TagsActivity$$ViewBinder<T extends TagsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout; the description text only
        // feeds that error message.
        view = finder.findRequiredView(source, R.id.Complete, "field 'mComplete' and method 'onClick'");
        target.mComplete = finder.castView(view, R.id.Complete, "field 'mComplete'");
        // DebouncingOnClickListener drops repeat taps that arrive before it re-enables, so a quick
        // double tap should not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.MultipleTextViewGroup, "field 'mMultipleTextViewGroup'");
        target.mMultipleTextViewGroup = finder.castView(view, R.id.MultipleTextViewGroup, "field 'mMultipleTextViewGroup'");
    }


    @Override
    public void unbind(T target) {
        // The click listener stays on the view; only the activity's references are dropped.
        target.mComplete = null;
        target.mMultipleTextViewGroup = null;
    }
}
