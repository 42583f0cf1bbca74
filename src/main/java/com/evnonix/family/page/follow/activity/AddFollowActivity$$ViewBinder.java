/*
 * Looks up the list view by id in the source, casts it into the activity's mList field, and nulls
 * that field on unbind. The description string names the field in the error findRequiredView
 * raises when the view is missing.
 */
package com.evnonix.family.page.follow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class AddFollowActivity$$ViewBinder<T extends AddFollowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mList = finder.castView((View) finder.findRequiredView(source, R.id.list, "field \'mList\'"), R.id.list, "field \'mList\'");
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
  }
}
