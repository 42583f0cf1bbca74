/*
 * Links the CreateVideoButton inside a CreateVideoView to its no-argument onClick through a
 * debouncing listener that drops rapid repeat taps.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class CreateVideoView$$ViewBinder<T extends CreateVideoView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // No field receives this view, so unbind has nothing to clear.
        view = finder.findRequiredView(source, R.id.CreateVideoButton, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
