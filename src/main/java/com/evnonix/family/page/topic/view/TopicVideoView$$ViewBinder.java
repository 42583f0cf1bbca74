/*
 * Finds the required view with id MyGridView under the source, casts it and stores it in the
 * target's mMyGridView; unbind sets that field back to null so the target no longer holds the
 * view.
 */
package com.evnonix.family.page.topic.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.pinterest.MultiColumnListView;

public class TopicVideoView$$ViewBinder<T extends TopicVideoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.MyGridView, "field 'mMyGridView'");
    target.mMyGridView = finder.castView(view, R.id.MyGridView, "field 'mMyGridView'");
  }

  @Override public void unbind(T target) {
    target.mMyGridView = null;
  }
}
