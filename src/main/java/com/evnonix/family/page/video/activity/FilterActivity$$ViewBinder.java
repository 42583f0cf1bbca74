/*
 * Binds FilterActivity's views from its layout by resource id and keeps them in the activity's
 * fields. Back, Next and Save each get a debouncing click listener that forwards to the activity's
 * single onClick. unbind only nulls the six fields again. The listeners stay attached to the
 * views.
 */
package com.evnonix.family.page.video.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class FilterActivity$$ViewBinder<T extends FilterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field and method in that failure message. Back, Next and Save are therefore
        // mandatory in the layout.
        view = finder.findRequiredView(source, R.id.Back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.Back, "field 'mBack'");
        // DebouncingOnClickListener drops rapid repeat clicks. All three buttons reach the same
        // target.onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.Next, "field 'mNext' and method 'onClick'");
        target.mNext = finder.castView(view, R.id.Next, "field 'mNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.Save, "field 'mSave' and method 'onClick'");
        target.mSave = finder.castView(view, R.id.Save, "field 'mSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The surface, video container and effect list are only assigned to fields and get no
        // click listener.
        target.mSurfaceView = finder.castView(finder.findRequiredView(source, R.id.surface_view, "field 'mSurfaceView'"), R.id.surface_view, "field 'mSurfaceView'");
        target.mVideo = finder.castView(finder.findRequiredView(source, R.id.video, "field 'mVideo'"), R.id.video, "field 'mVideo'");
        target.mEffectListFilter = finder.castView(finder.findRequiredView(source, R.id.effect_list_filter, "field 'mEffectListFilter'"), R.id.effect_list_filter, "field 'mEffectListFilter'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the activity drop its view references after unbinding, and
        // onClick can no longer reach the buttons through them.
        target.mBack = null;
        target.mNext = null;
        target.mSave = null;
        target.mSurfaceView = null;
        target.mVideo = null;
        target.mEffectListFilter = null;
    }
}
