/*
 * Generated ButterKnife binder for BindMobileActivity: bind looks up each annotated view in source
 * through the Finder, casts it into the matching target field, and attaches debounced click
 * listeners that forward to target.onClick, while unbind nulls the view fields again.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class BindMobileActivity$$ViewBinder<T extends BindMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so every bound
    // view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.MobileEditText, "field 'mMobileEditText'");
    target.mMobileEditText = finder.castView(view, R.id.MobileEditText, "field 'mMobileEditText'");
    view = finder.findRequiredView(source, R.id.CodeEditText, "field 'mCodeEditText'");
    target.mCodeEditText = finder.castView(view, R.id.CodeEditText, "field 'mCodeEditText'");
    // One lookup serves both the field and the click handler, so the same view gets the listener
    // set just below.
    view = finder.findRequiredView(source, R.id.GetCodeButton, "field 'mGetCodeButton' and method 'onClick'");
    target.mGetCodeButton = finder.castView(view, R.id.GetCodeButton, "field 'mGetCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewName, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.TextViewName, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.ImageViewLogo, "field 'mImageViewLogo'");
    target.mImageViewLogo = finder.castView(view, R.id.ImageViewLogo, "field 'mImageViewLogo'");
    // ButtonBind has no field and is only wired to onClick, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ButtonBind, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mMobileEditText = null;
    target.mCodeEditText = null;
    target.mGetCodeButton = null;
    target.mTextViewName = null;
    target.mImageViewLogo = null;
  }
}
