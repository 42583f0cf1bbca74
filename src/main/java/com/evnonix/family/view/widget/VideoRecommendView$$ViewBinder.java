/*
 * Connects VideoRecommendView to its layout: bind looks up the tips text and the staggered list by
 * id and casts them into mTips and mList, and unbind clears both references.
 */
package com.evnonix.family.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class VideoRecommendView$$ViewBinder<T extends VideoRecommendView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.Tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mTips = null;
    target.mList = null;
  }
}
