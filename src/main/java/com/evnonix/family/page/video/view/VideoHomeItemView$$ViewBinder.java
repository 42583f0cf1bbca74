/*
 * Binds the five child views of a VideoHomeItemView layout to its fields and routes clicks on the
 * cover, title, duration and intro to the item's onClick. bind looks up each id in source, casts
 * it into the target field and, for the clickable four, attaches a debouncing listener; unbind
 * clears the same five fields, so it must follow bind.
 */
package com.evnonix.family.page.video.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.CommonListViewHeader;

public class VideoHomeItemView$$ViewBinder<T extends VideoHomeItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from source, and the quoted text names the
        // field in that error message.
        view = finder.findRequiredView(source, R.id.CommonListViewHeader, "field 'mCommonListViewHeader'");
        target.mCommonListViewHeader = finder.castView(view, R.id.CommonListViewHeader, "field 'mCommonListViewHeader'");
        view = finder.findRequiredView(source, R.id.Face, "field 'mFace' and method 'onClick'");
        target.mFace = finder.castView(view, R.id.Face, "field 'mFace'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one is handled,
        // so quick repeated taps do not each call onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners call the same onClick, which tells the views apart by id.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.Title, "field 'mTitle' and method 'onClick'");
        target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.Duration, "field 'mDuration' and method 'onClick'");
        target.mDuration = finder.castView(view, R.id.Duration, "field 'mDuration'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.Intro, "field 'mIntro' and method 'onClick'");
        target.mIntro = finder.castView(view, R.id.Intro, "field 'mIntro'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After this, item code that touches these fields meets null instead of stale views.
        target.mCommonListViewHeader = null;
        target.mFace = null;
        target.mTitle = null;
        target.mDuration = null;
        target.mIntro = null;
    }
}
