/*
 * Generated ButterKnife binder for EditUserSexActivity. bind stores the two marker views in the
 * activity's fields and attaches one click listener to each option container. Both listeners call
 * the same onClick with the tapped view, which tells them apart by id. unbind clears the two
 * fields only.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class EditUserSexActivity$$ViewBinder<T extends EditUserSexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ImagMale, "field 'mImagMale'");
    target.mImagMale = finder.castView(view, R.id.ImagMale, "field 'mImagMale'");
    view = finder.findRequiredView(source, R.id.ImageFemale, "field 'mImageFemale'");
    target.mImageFemale = finder.castView(view, R.id.ImageFemale, "field 'mImageFemale'");
    view = finder.findRequiredView(source, R.id.MaleContainer, "method 'onClick'");
    // The debouncing listener ignores rapid repeat taps, so a double tap issues one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.FemaleContainer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImagMale = null;
    target.mImageFemale = null;
  }
}
