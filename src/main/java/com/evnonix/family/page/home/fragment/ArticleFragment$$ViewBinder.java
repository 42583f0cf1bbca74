/*
 * Wires ArticleFragment's content container. bind looks up the ContentContainer view in the source
 * and stores it in mContentContainer, and unbind clears that field so the fragment stops holding
 * the destroyed view.
 */
package com.evnonix.family.page.home.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class ArticleFragment$$ViewBinder<T extends ArticleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ContentContainer, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.ContentContainer, "field 'mContentContainer'");
  }

  @Override public void unbind(T target) {
    target.mContentContainer = null;
  }
}
