/*
 * Looks up the image, text and background-layout views of the empty-state layout by id and casts
 * them into EmptyScrollView's fields, failing through findRequiredView if one is absent. unbind
 * nulls the same three fields; no listeners are set.
 */
package com.evnonix.family.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class EmptyScrollView$$ViewBinder<T extends EmptyScrollView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EmptyImageView, "field 'mEmptyImageView'");
    target.mEmptyImageView = finder.castView(view, R.id.EmptyImageView, "field 'mEmptyImageView'");
    view = finder.findRequiredView(source, R.id.text_empty_up, "field 'mTextEmptyUp'");
    target.mTextEmptyUp = finder.castView(view, R.id.text_empty_up, "field 'mTextEmptyUp'");
    view = finder.findRequiredView(source, R.id.LayoutView, "field 'mLayoutView'");
    target.mLayoutView = finder.castView(view, R.id.LayoutView, "field 'mLayoutView'");
  }

  /**
   * Clears exactly the three fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mEmptyImageView = null;
    target.mTextEmptyUp = null;
    target.mLayoutView = null;
  }
}
