/*
 * Binds VideoItemFooter's six view fields to children of its inflated layout. It routes clicks on
 * the praise count, the comment count and the praise icon to the target's single onClick, each
 * through a debouncing listener. findRequiredView makes every id mandatory, and unbind nulls all
 * six fields.
 */
package com.evnonix.family.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class VideoItemFooter$$ViewBinder<T extends VideoItemFooter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TextViewPlayCount, "field 'mTextViewPlayCount'");
    target.mTextViewPlayCount = finder.castView(view, R.id.TextViewPlayCount, "field 'mTextViewPlayCount'");
    view = finder.findRequiredView(source, R.id.TextViewPublishTime, "field 'mTextViewPublishTime'");
    target.mTextViewPublishTime = finder.castView(view, R.id.TextViewPublishTime, "field 'mTextViewPublishTime'");
    // Three views (praise count, comment count, praise icon) need both a field and a listener,
    // while the play count, publish time and animation overlay need only fields.
    view = finder.findRequiredView(source, R.id.TextViewPraiseCount, "field 'mTextViewPraiseCount' and method 'onClick'");
    target.mTextViewPraiseCount = finder.castView(view, R.id.TextViewPraiseCount, "field 'mTextViewPraiseCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewComment1, "field 'mTextViewComment1' and method 'onClick'");
    target.mTextViewComment1 = finder.castView(view, R.id.TextViewComment1, "field 'mTextViewComment1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ImageViewPraise, "field 'mImageViewPraise' and method 'onClick'");
    target.mImageViewPraise = finder.castView(view, R.id.ImageViewPraise, "field 'mImageViewPraise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The overlay gets no listener. The footer's animators target this field, so it must be bound
    // before they are built.
    view = finder.findRequiredView(source, R.id.ReplyPraiseAnimation, "field 'mReplyPraiseAnimation'");
    target.mReplyPraiseAnimation = finder.castView(view, R.id.ReplyPraiseAnimation, "field 'mReplyPraiseAnimation'");
  }

  /**
   * Only the fields are cleared here; the click listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.mTextViewPlayCount = null;
    target.mTextViewPublishTime = null;
    target.mTextViewPraiseCount = null;
    target.mTextViewComment1 = null;
    target.mImageViewPraise = null;
    target.mReplyPraiseAnimation = null;
  }
}
