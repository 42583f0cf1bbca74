/*
 * ButterKnife binder for the message fragment: bind looks up each required view in the inflated
 * source and casts it into the matching target field. For the four container layouts it also
 * attaches a click listener that forwards to target.onClick. unbind clears the same eight fields,
 * so the two calls pair across the view lifecycle.
 */
package com.evnonix.family.page.home.fragment;

import android.view.View;

import com.evnonix.family.R;

public class MessageFragment$$ViewBinder<T extends com.evnonix.family.page.home.fragment.MessageFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind if the id is absent from the layout; the quoted text
    // only names the field in that failure message.
    view = finder.findRequiredView(source, R.id.TextViewFanCount, "field 'mTextViewFanCount'");
    target.mTextViewFanCount = finder.castView(view, R.id.TextViewFanCount, "field 'mTextViewFanCount'");
    view = finder.findRequiredView(source, R.id.TextViewCommentCount, "field 'mTextViewCommentCount'");
    target.mTextViewCommentCount = finder.castView(view, R.id.TextViewCommentCount, "field 'mTextViewCommentCount'");
    view = finder.findRequiredView(source, R.id.TextViewNoticeCount, "field 'mTextViewNoticeCount'");
    target.mTextViewNoticeCount = finder.castView(view, R.id.TextViewNoticeCount, "field 'mTextViewNoticeCount'");
    // The local view is reassigned for each id, so the listener below must attach right after this
    // lookup to land on the fan container rather than on a later view.
    view = finder.findRequiredView(source, R.id.FanContainer, "field 'mFanContainer' and method 'onClick'");
    target.mFanContainer = finder.castView(view, R.id.FanContainer, "field 'mFanContainer'");
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.CommentContainer, "field 'mCommentContainer' and method 'onClick'");
    target.mCommentContainer = finder.castView(view, R.id.CommentContainer, "field 'mCommentContainer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.TextViewMyCount, "field 'mTextViewMyCount'");
    target.mTextViewMyCount = finder.castView(view, R.id.TextViewMyCount, "field 'mTextViewMyCount'");
    view = finder.findRequiredView(source, R.id.MyContainer, "field 'mMyContainer' and method 'onClick'");
    target.mMyContainer = finder.castView(view, R.id.MyContainer, "field 'mMyContainer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.NoticeContainer, "field 'mNoticeContainer' and method 'onClick'");
    target.mNoticeContainer = finder.castView(view, R.id.NoticeContainer, "field 'mNoticeContainer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind are not removed from their views.
   */
  @Override public void unbind(T target) {
    target.mTextViewFanCount = null;
    target.mTextViewCommentCount = null;
    target.mTextViewNoticeCount = null;
    target.mFanContainer = null;
    target.mCommentContainer = null;
    target.mTextViewMyCount = null;
    target.mMyContainer = null;
    target.mNoticeContainer = null;
  }
}
