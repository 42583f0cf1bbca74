/*
 * Connects EditUserTitleActivity's mEditTextTitle field to the view with id EditTextTitle when
 * ButterKnife binds the activity, and clears the field again on unbind.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class EditUserTitleActivity$$ViewBinder<T extends EditUserTitleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field name in its message, when the layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.EditTextTitle, "field 'mEditTextTitle'");
    target.mEditTextTitle = finder.castView(view, R.id.EditTextTitle, "field 'mEditTextTitle'");
  }

  @Override
  public void unbind(final T target) {
    target.mEditTextTitle = null;
  }
}
