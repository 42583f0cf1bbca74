/*
 * Binds FollowFragment's views. mContentContainer is found and cast to FrameLayout, and the
 * add-follow image gets a debounced click listener that calls the fragment's onClick. unbind
 * clears only the container field, so the click listener stays attached to its view.
 */
package com.evnonix.family.page.home.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class FollowFragment$$ViewBinder<T extends FollowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentContainer, "field 'mContentContainer'");
    target.mContentContainer = (FrameLayout) finder.castView(view, R.id.contentContainer, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.ImageViewAddFollow, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mContentContainer = null;
  }
}
