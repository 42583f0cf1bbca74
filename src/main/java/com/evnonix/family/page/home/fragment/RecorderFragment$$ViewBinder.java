/*
 * Binds a RecorderFragment's view fields to views found in the source by resource id, and routes
 * clicks on the OpenSource, Next and Close views to the fragment's single onClick. bind looks up
 * every view with findRequiredView, so a layout missing any of these ids fails during binding with
 * the quoted description in the error, and castView converts each view to its field's type. unbind
 * clears the five fields that bind set.
 */
package com.evnonix.family.page.home.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class RecorderFragment$$ViewBinder<T extends RecorderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.VideoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.VideoView, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.OpenSource, "field 'mOpenSource' and method 'onClick'");
    target.mOpenSource = finder.castView(view, R.id.OpenSource, "field 'mOpenSource'");
    // The view found for mOpenSource also gets the click listener. DebouncingOnClickListener
    // ignores further clicks until it re-enables itself, so a rapid double tap reaches onClick
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.HorizontalListView, "field 'mHorizontalListView'");
    target.mHorizontalListView = finder.castView(view, R.id.HorizontalListView, "field 'mHorizontalListView'");
    view = finder.findRequiredView(source, R.id.Desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.Desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.Loading, "field 'mLoading'");
    // mLoading is stored as the plain View, without castView.
    target.mLoading = view;
    // Next and Close have no field and only get a click listener, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.Next, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.Close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mVideoView = null;
    target.mOpenSource = null;
    target.mHorizontalListView = null;
    target.mDesc = null;
    target.mLoading = null;
  }
}
