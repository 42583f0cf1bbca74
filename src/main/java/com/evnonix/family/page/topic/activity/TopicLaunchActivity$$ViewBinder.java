/*
 * Binds the topic posting screen's text field, add-image button, its container, the tag group
 * holding image thumbnails and the over-length tip to the activity's fields. The add-image view
 * also receives a click listener that forwards to the activity's onClick.
 */
package com.evnonix.family.page.topic.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.MyViewGroupTags;

public class TopicLaunchActivity$$ViewBinder<T extends TopicLaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Content, "field 'mEditTextContent'");
    target.mEditTextContent = finder.castView(view, R.id.Content, "field 'mEditTextContent'");
    // The same ImageAdd view serves as both a bound field and a click target, so one lookup covers
    // both.
    view = finder.findRequiredView(source, R.id.ImageAdd, "field 'mImageAdd' and method 'onClick'");
    target.mImageAdd = finder.castView(view, R.id.ImageAdd, "field 'mImageAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(
        View v
      ) {
        // The clicked view is passed through so the activity's onClick can switch on its id.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.LinearAdd, "field 'mLinearAdd'");
    target.mLinearAdd = finder.castView(view, R.id.LinearAdd, "field 'mLinearAdd'");
    view = finder.findRequiredView(source, R.id.MyViewGroupTags, "field 'mMyViewGroupTags'");
    target.mMyViewGroupTags = finder.castView(view, R.id.MyViewGroupTags, "field 'mMyViewGroupTags'");
    view = finder.findRequiredView(source, R.id.Tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.Tips, "field 'mTips'");
  }

  /**
   * Clears only the fields; the click listener on the add-image view is left in place.
   */
  @Override public void unbind(T target) {
    target.mEditTextContent = null;
    target.mImageAdd = null;
    target.mLinearAdd = null;
    target.mMyViewGroupTags = null;
    target.mTips = null;
  }
}
