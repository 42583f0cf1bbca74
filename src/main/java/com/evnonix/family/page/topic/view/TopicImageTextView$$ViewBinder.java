/*
 * Finds the required ExpandListView of a TopicImageTextView and stores it in mExpandListView;
 * unbind sets that field back to null.
 */
package com.evnonix.family.page.topic.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class TopicImageTextView$$ViewBinder<T extends TopicImageTextView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ExpandListView, "field 'mExpandListView'");
    target.mExpandListView = finder.castView(view, R.id.ExpandListView, "field 'mExpandListView'");
  }

  @Override public void unbind(T target) {
    target.mExpandListView = null;
  }
}
