/*
 * Binds FollowListActivity's list and content container fields to the views with ids list and
 * contentContainer, finding each as a required view and casting it to the field's type; unbind
 * sets both fields back to null.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.RefreshListView;

public class FollowListActivity$$ViewBinder<T extends FollowListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails, naming the field, if its id is missing from the layout.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.contentContainer, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.contentContainer, "field 'mContentContainer'");
  }

  @Override
  public void unbind(final T target) {
    target.mList = null;
    target.mContentContainer = null;
  }
}
