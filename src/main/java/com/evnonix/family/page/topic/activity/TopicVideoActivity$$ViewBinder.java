/*
 * Connects a TopicVideoActivity to its layout: bind looks up each required view by id, casts it
 * into the matching field, and wires Join, LayoutJoin and TitleBack to the activity's single
 * onClick through debouncing listeners, which then switches on the view id. unbind clears the same
 * five fields again. The target's fields must not be private, since this class in the same package
 * assigns them directly.
 */
package com.evnonix.family.page.topic.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.grid.StaggeredGridView;

public class TopicVideoActivity$$ViewBinder<T extends TopicVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from the bound view
   * hierarchy, so each of these ids must exist there.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mStaggeredGridView'");
    target.mStaggeredGridView = finder.castView(view, R.id.grid_view, "field 'mStaggeredGridView'");
    view = finder.findRequiredView(source, R.id.TopTitle, "field 'mTopTitle'");
    target.mTopTitle = finder.castView(view, R.id.TopTitle, "field 'mTopTitle'");
    view = finder.findRequiredView(source, R.id.LayoutTitle, "field 'mLayoutTitle'");
    target.mLayoutTitle = finder.castView(view, R.id.LayoutTitle, "field 'mLayoutTitle'");
    view = finder.findRequiredView(source, R.id.Join, "field 'mJoin' and method 'onClick'");
    target.mJoin = finder.castView(view, R.id.Join, "field 'mJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutJoin, "field 'mLayoutJoin' and method 'onClick'");
    target.mLayoutJoin = finder.castView(view, R.id.LayoutJoin, "field 'mLayoutJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // TitleBack gets only a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.TitleBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mStaggeredGridView = null;
    target.mTopTitle = null;
    target.mLayoutTitle = null;
    target.mJoin = null;
    target.mLayoutJoin = null;
  }
}
