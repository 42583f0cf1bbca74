/*
 * Binds the two views MyVideoListActivity needs by id: bind finds each required view in the
 * source, casts it and stores it in the target's field. unbind sets both fields back to null so
 * the activity stops holding those views.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.VideoUploadView;

public class MyVideoListActivity$$ViewBinder<T extends com.evnonix.family.page.mine.activity.MyVideoListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mVideoUploadView = finder.castView((View) finder.findRequiredView(source, R.id.VideoUploadView, "field 'mVideoUploadView'"), R.id.VideoUploadView, "field 'mVideoUploadView'");
        target.mContainer = finder.castView((View) finder.findRequiredView(source, R.id.Container, "field 'mContainer'"), R.id.Container, "field 'mContainer'");
    }

    @Override public void unbind(T target) {
        target.mVideoUploadView = null;
        target.mContainer = null;
    }
}
