/*
 * Wires a VideoRecommendItemView to its inflated layout. bind looks up six child views by id,
 * casts each to its field's type and stores it on the target. It then attaches click listeners to
 * the header and content layouts, and both forward to target.onClick. unbind reverses only the
 * field assignments, and the two click listeners stay on their views. bind must run after the
 * layout is inflated, because every lookup is required.
 */
package com.evnonix.family.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class VideoRecommendItemView$$ViewBinder<T extends VideoRecommendItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field in
    // that failure message.
    view = finder.findRequiredView(source, R.id.ImageViewHeaderAvatar, "field 'mImageViewHeaderAvatar'");
    target.mImageViewHeaderAvatar = finder.castView(view, R.id.ImageViewHeaderAvatar, "field 'mImageViewHeaderAvatar'");
    view = finder.findRequiredView(source, R.id.TextViewName, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.TextViewName, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.TextViewIntro, "field 'mTextViewIntro'");
    target.mTextViewIntro = finder.castView(view, R.id.TextViewIntro, "field 'mTextViewIntro'");
    view = finder.findRequiredView(source, R.id.ImageViewFace, "field 'mImageViewFace'");
    target.mImageViewFace = finder.castView(view, R.id.ImageViewFace, "field 'mImageViewFace'");
    view = finder.findRequiredView(source, R.id.TextViewTitle, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.TextViewTitle, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.TextViewVideoIntro, "field 'mTextViewVideoIntro'");
    target.mTextViewVideoIntro = finder.castView(view, R.id.TextViewVideoIntro, "field 'mTextViewVideoIntro'");
    view = finder.findRequiredView(source, R.id.LayoutHeader, "method 'onClick'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutContent, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling the references lets the target drop its hold on the child views; anything not listed
    // here, including the listeners, is left in place.
    target.mImageViewHeaderAvatar = null;
    target.mTextViewName = null;
    target.mTextViewIntro = null;
    target.mImageViewFace = null;
    target.mTextViewTitle = null;
    target.mTextViewVideoIntro = null;
  }
}
