/*
 * Binds the content container field and attaches a click handler on the comment button id that
 * calls the activity's onClick; unbind clears only the container field.
 */
package com.evnonix.family.page.article.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class CommentListActivity$$ViewBinder<T extends com.evnonix.family.page.article.activity.CommentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ContentContainer, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.ContentContainer, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.Comment, "method 'onClick'");
    // ButterKnife's debouncing listener drops clicks that come too soon after one it has just
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mContentContainer = null;
  }
}
