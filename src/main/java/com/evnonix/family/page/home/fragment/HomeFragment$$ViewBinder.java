/*
 * Binds HomeFragment's ContentContainer view, cast to ViewGroup, into mContentContainer, and sets
 * the field back to null in unbind so the fragment drops the old view.
 */
package com.evnonix.family.page.home.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ContentContainer, "field 'mContentContainer'");
    target.mContentContainer = (ViewGroup) finder.castView(view, R.id.ContentContainer, "field 'mContentContainer'");
  }

  @Override public void unbind(T target) {
    target.mContentContainer = null;
  }
}
