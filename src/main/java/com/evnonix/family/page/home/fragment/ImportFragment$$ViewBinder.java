/*
 * Binds ImportFragment's views and clicks. The video view, open-source text, horizontal list,
 * description text and loading view go into the fragment's fields, and each must exist in the
 * layout. The open-source text, the Next view and the Close view each get a debounced listener
 * that calls the same onClick(View) with the clicked view, so one handler serves all three. unbind
 * clears the five fields, while the listeners stay attached to their views.
 */
package com.evnonix.family.page.home.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.CustomVideoView;
import com.evnonix.family.view.widget.HorizontalListView;

public class ImportFragment$$ViewBinder<T extends ImportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.VideoView, "field 'mVideoView'");
    target.mVideoView = (CustomVideoView) finder.castView(view, R.id.VideoView, "field 'mVideoView'");
    // The description names both the field and the method, so a missing view is reported against
    // both uses.
    view = finder.findRequiredView(source, R.id.OpenSource, "field 'mOpenSource' and method 'onClick'");
    target.mOpenSource = (TextView) finder.castView(view, R.id.OpenSource, "field 'mOpenSource'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.HorizontalListView, "field 'mHorizontalListView'");
    target.mHorizontalListView = (HorizontalListView) finder.castView(view, R.id.HorizontalListView, "field 'mHorizontalListView'");
    view = finder.findRequiredView(source, R.id.Desc, "field 'mDesc'");
    target.mDesc = (TextView) finder.castView(view, R.id.Desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.Loading, "field 'mLoading'");
    // mLoading is a plain View, so it is stored without a cast.
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.Next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mVideoView = null;
    target.mOpenSource = null;
    target.mHorizontalListView = null;
    target.mDesc = null;
    target.mLoading = null;
  }
}
