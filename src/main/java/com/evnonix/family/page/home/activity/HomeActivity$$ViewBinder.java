/*
 * Copies the two views HomeActivity needs from its layout into its fields, and sets them back to
 * null on unbind.
 */
package com.evnonix.family.page.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is not in the
        // layout, and castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.TabPageIndicator, "field 'mTabPageIndicator'");
        target.mTabPageIndicator = finder.castView(view, R.id.TabPageIndicator, "field 'mTabPageIndicator'");
        view = finder.findRequiredView(source, R.id.ImageRecorder, "field 'mImageRecorder'");
        target.mImageRecorder = finder.castView(view, R.id.ImageRecorder, "field 'mImageRecorder'");
    }

    /**
     * Dropping both references means the views are no longer reachable through the activity after
     * unbind.
     */
    @Override public void unbind(T target) {
        target.mTabPageIndicator = null;
        target.mImageRecorder = null;
    }
}
