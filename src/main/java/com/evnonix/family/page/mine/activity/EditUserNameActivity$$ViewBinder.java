/*
 * Generated ButterKnife binder for EditUserNameActivity: bind stores the name input found by id in
 * the activity's field, throwing if it is missing or of another type; unbind clears it.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class EditUserNameActivity$$ViewBinder<T extends EditUserNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EditTextName, "field 'mEditTextName'");
    target.mEditTextName = finder.castView(view, R.id.EditTextName, "field 'mEditTextName'");
  }

  @Override public void unbind(T target) {
    target.mEditTextName = null;
  }
}
