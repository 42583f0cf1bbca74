/*
 * Binds and releases the three right-side text views of a HBToolbarWrapper, after the parent
 * binder has handled the inherited toolbar views. bind looks up each id in the source and stores
 * the cast view on the target, and unbind clears the same three fields.
 */
package com.evnonix.family.hybrid.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.common.activity.ToolbarWrapper$$ViewBinder;

public class HBToolbarWrapper$$ViewBinder<T extends HBToolbarWrapper> extends ToolbarWrapper$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // ButterKnife's findRequiredView fails with an error naming the field when the id is absent,
    // so the layout must contain all three items.
    view = finder.findRequiredView(source, R.id.tv_toolbar_right_item_1, "field 'mTextViewRightButton1'");
    target.mTextViewRightButton1 = finder.castView(view, R.id.tv_toolbar_right_item_1, "field 'mTextViewRightButton1'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_right_item_2, "field 'mTextViewRightButton2'");
    target.mTextViewRightButton2 = finder.castView(view, R.id.tv_toolbar_right_item_2, "field 'mTextViewRightButton2'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_right_item_3, "field 'mTextViewRightButton3'");
    target.mTextViewRightButton3 = finder.castView(view, R.id.tv_toolbar_right_item_3, "field 'mTextViewRightButton3'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTextViewRightButton1 = null;
    target.mTextViewRightButton2 = null;
    target.mTextViewRightButton3 = null;
  }
}
