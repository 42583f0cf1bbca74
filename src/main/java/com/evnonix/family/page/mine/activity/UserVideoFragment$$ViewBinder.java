/*
 * ButterKnife binder for UserVideoFragment: bind looks up the contentContainer view and stores it
 * in mContentContainer, and unbind sets that field back to null.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class UserVideoFragment$$ViewBinder<T extends com.evnonix.family.page.mine.activity.UserVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description when the id is absent, so the layout must
    // contain contentContainer.
    view = finder.findRequiredView(source, R.id.contentContainer, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.contentContainer, "field 'mContentContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mContentContainer = null;
  }
}
