/*
 * Binds the EmptyView id into FragmentEmptyItem.mEmptyView as a plain View, with no cast, and
 * nulls it again in unbind.
 */
package com.evnonix.family.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class FragmentEmptyItem$$ViewBinder<T extends FragmentEmptyItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EmptyView, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  @Override public void unbind(T target) {
    target.mEmptyView = null;
  }
}
