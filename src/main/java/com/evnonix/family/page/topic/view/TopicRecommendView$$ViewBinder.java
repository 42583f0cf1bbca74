/*
 * Binds the Tips, MyGridView and LayoutContainer views of a TopicRecommendView to its fields, and
 * unbind clears them. A missing id makes the lookup fail, with a message naming the field. No
 * click listeners are attached.
 */
package com.evnonix.family.page.topic.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class TopicRecommendView$$ViewBinder<T extends TopicRecommendView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.Tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.MyGridView, "field 'mMyGridView'");
    target.mMyGridView = finder.castView(view, R.id.MyGridView, "field 'mMyGridView'");
    view = finder.findRequiredView(source, R.id.LayoutContainer, "field 'mLayoutContainer'");
    target.mLayoutContainer = finder.castView(view, R.id.LayoutContainer, "field 'mLayoutContainer'");
  }

  /**
   * Nulling the fields drops the references to the views.
   */
  @Override public void unbind(T target) {
    target.mTips = null;
    target.mMyGridView = null;
    target.mLayoutContainer = null;
  }
}
