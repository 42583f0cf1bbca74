/*
 * Connects a TopicHeaderView to the views inside it through ButterKnife's Finder. bind looks up
 * each required id, casts it into the matching field, and gives Watch, Back and Detail a
 * DebouncingOnClickListener, so a tap on any of the three reaches target.onClick. unbind clears
 * the fields again. Each description string names the field or method the view serves, and it
 * appears in the failure message when a required view is missing.
 */
package com.evnonix.family.page.topic.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class TopicHeaderView$$ViewBinder<T extends TopicHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Face, "field 'mFace'");
    target.mFace = finder.castView(view, R.id.Face, "field 'mFace'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.LayoutTitleTop, "field 'mLayoutTitleTop'");
    target.mLayoutTitleTop = finder.castView(view, R.id.LayoutTitleTop, "field 'mLayoutTitleTop'");
    // Watch is both stored in a field and given a click listener, so the one view found here
    // serves both purposes.
    view = finder.findRequiredView(source, R.id.Watch, "field 'mWatch' and method 'onClick'");
    target.mWatch = finder.castView(view, R.id.Watch, "field 'mWatch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.Intro, "field 'mIntro'");
    target.mIntro = finder.castView(view, R.id.Intro, "field 'mIntro'");
    view = finder.findRequiredView(source, R.id.Remains, "field 'mRemains'");
    target.mRemains = finder.castView(view, R.id.Remains, "field 'mRemains'");
    view = finder.findRequiredView(source, R.id.JoinCount, "field 'mJoinCount'");
    target.mJoinCount = finder.castView(view, R.id.JoinCount, "field 'mJoinCount'");
    view = finder.findRequiredView(source, R.id.WatchCount, "field 'mWatchCount'");
    target.mWatchCount = finder.castView(view, R.id.WatchCount, "field 'mWatchCount'");
    view = finder.findRequiredView(source, R.id.LayoutRemains, "field 'mLayoutRemains'");
    target.mLayoutRemains = finder.castView(view, R.id.LayoutRemains, "field 'mLayoutRemains'");
    view = finder.findRequiredView(source, R.id.VideoUploadView, "field 'mVideoUploadView'");
    target.mVideoUploadView = finder.castView(view, R.id.VideoUploadView, "field 'mVideoUploadView'");
    // Back and Detail only receive listeners and are kept in no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.Back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.Detail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mFace = null;
    target.mTitle = null;
    target.mLayoutTitleTop = null;
    target.mWatch = null;
    target.mIntro = null;
    target.mRemains = null;
    target.mJoinCount = null;
    target.mWatchCount = null;
    target.mLayoutRemains = null;
    target.mVideoUploadView = null;
  }
}
