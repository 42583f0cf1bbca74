/*
 * Copies the four toolbar views found in the bound view into the ToolbarWrapper's package-private
 * fields, and clears them again on unbind.
 */
package com.evnonix.family.common.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

/**
 * Binds view_toolbar's views to ToolbarWrapper fields; subclasses' binders call it first.
 */
public class ToolbarWrapper$$ViewBinder<T extends ToolbarWrapper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing from the layout, so any layout returned by
    // getLayoutId must contain all four ids. The description string names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_left, "field 'mTextViewLeft'");
    target.mTextViewLeft = finder.castView(view, R.id.tv_toolbar_left, "field 'mTextViewLeft'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_right, "field 'mTextViewRight'");
    target.mTextViewRight = finder.castView(view, R.id.tv_toolbar_right, "field 'mTextViewRight'");
  }

  /**
   * After unbind, the wrapper's setters would hit null fields until it is bound again.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTextViewLeft = null;
    target.mTextViewTitle = null;
    target.mTextViewRight = null;
  }
}
