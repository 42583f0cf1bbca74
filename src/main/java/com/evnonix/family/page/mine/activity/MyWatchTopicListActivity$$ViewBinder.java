/*
 * Binds MyWatchTopicListActivity's grid by finding the required view with id list, casting it into
 * mGridView, and clearing that field again in unbind.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.RefreshStaggeredView;

public class MyWatchTopicListActivity$$ViewBinder<T extends com.evnonix.family.page.mine.activity.MyWatchTopicListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mGridView'"), R.id.list, "field 'mGridView'");
    }

    @Override public void unbind(T target) {
        target.mGridView = null;
    }
}
