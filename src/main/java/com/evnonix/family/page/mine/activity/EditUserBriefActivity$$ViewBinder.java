/*
 * Generated ButterKnife binder for EditUserBriefActivity. bind finds the text input and the
 * remaining-count label by id and assigns them to the activity's fields, throwing if either is
 * missing or of the wrong type. unbind sets both fields back to null.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class EditUserBriefActivity$$ViewBinder<T extends EditUserBriefActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EditTextTitle, "field 'mEditTextBrief'");
    target.mEditTextBrief = finder.castView(view, R.id.EditTextTitle, "field 'mEditTextBrief'");
    view = finder.findRequiredView(source, R.id.DetailTextHint, "field 'mDetailTextHint'");
    target.mDetailTextHint = finder.castView(view, R.id.DetailTextHint, "field 'mDetailTextHint'");
  }

  @Override public void unbind(T target) {
    target.mEditTextBrief = null;
    target.mDetailTextHint = null;
  }
}
