/*
 * Binds the topic detail screen's seven views to the activity's fields and routes taps on the
 * close view to the activity's onClick. bind runs when the activity calls ButterKnife.bind(this),
 * and unbind clears the same fields.
 */
package com.evnonix.family.page.topic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout without one of these ids fails here instead of
   * leaving the field null; castView then converts it to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.Remains, "field 'mRemains'");
    target.mRemains = finder.castView(view, R.id.Remains, "field 'mRemains'");
    view = finder.findRequiredView(source, R.id.LayoutRemains, "field 'mLayoutRemains'");
    target.mLayoutRemains = finder.castView(view, R.id.LayoutRemains, "field 'mLayoutRemains'");
    view = finder.findRequiredView(source, R.id.JoinCount, "field 'mJoinCount'");
    target.mJoinCount = finder.castView(view, R.id.JoinCount, "field 'mJoinCount'");
    view = finder.findRequiredView(source, R.id.WatchCount, "field 'mWatchCount'");
    target.mWatchCount = finder.castView(view, R.id.WatchCount, "field 'mWatchCount'");
    view = finder.findRequiredView(source, R.id.Face, "field 'mFace'");
    target.mFace = finder.castView(view, R.id.Face, "field 'mFace'");
    view = finder.findRequiredView(source, R.id.Intro, "field 'mIntro'");
    target.mIntro = finder.castView(view, R.id.Intro, "field 'mIntro'");
    view = finder.findRequiredView(source, R.id.Close, "method 'onClick'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so rapid taps on close call finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(
        View v
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Only the seven view fields are reset, so the activity stops holding its views; the click
   * listener on the close view stays attached.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mRemains = null;
    target.mLayoutRemains = null;
    target.mJoinCount = null;
    target.mWatchCount = null;
    target.mFace = null;
    target.mIntro = null;
  }
}
