/*
 * Binds VideoItemHeader's avatar, name, description and title views to fields and gives every one
 * of them a debouncing click listener that calls the target's onClick. findRequiredView makes all
 * four ids mandatory, and unbind nulls the four fields.
 */
package com.evnonix.family.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class VideoItemHeader$$ViewBinder<T extends VideoItemHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All four views here get both a field and a listener, unlike the footer binder where some are
    // fields only.
    view = finder.findRequiredView(source, R.id.ImageViewHeaderAvatar, "field 'mImageViewHeaderAvatar' and method 'onClick'");
    target.mImageViewHeaderAvatar = finder.castView(view, R.id.ImageViewHeaderAvatar, "field 'mImageViewHeaderAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewName, "field 'mTextViewName' and method 'onClick'");
    target.mTextViewName = finder.castView(view, R.id.TextViewName, "field 'mTextViewName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // onClick has no case for TextViewDesc, so a click on it passes through the switch and does
    // nothing.
    view = finder.findRequiredView(source, R.id.TextViewDesc, "field 'mTextViewDesc' and method 'onClick'");
    target.mTextViewDesc = finder.castView(view, R.id.TextViewDesc, "field 'mTextViewDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewTitle, "field 'mTextViewTitle' and method 'onClick'");
    target.mTextViewTitle = finder.castView(view, R.id.TextViewTitle, "field 'mTextViewTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The listeners stay on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mImageViewHeaderAvatar = null;
    target.mTextViewName = null;
    target.mTextViewDesc = null;
    target.mTextViewTitle = null;
  }
}
