/*
 * ButterKnife binder that finds the Face and Title views in the source, casts them and assigns
 * them to mFace and mTitle on the target; findRequiredView fails when a view is absent, and unbind
 * clears both fields.
 */
package com.evnonix.family.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class TopicItemView$$ViewBinder<T extends com.evnonix.family.view.widget.TopicItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Face, "field 'mFace'");
    target.mFace = (ImageView) finder.castView(view, R.id.Face, "field 'mFace'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.Title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mFace = null;
    target.mTitle = null;
  }
}
