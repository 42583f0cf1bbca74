/*
 * Binds VideoImageTextView's four view fields to children of its inflated layout and sends clicks
 * on the image-add, delete and add ids to the target's single onClick. Each lookup goes through
 * findRequiredView, so a missing id fails during bind, and the quoted text names the field or
 * method in that failure. Each listener is a DebouncingOnClickListener, which drops a click that
 * arrives right after another one. unbind only clears the fields.
 */
package com.evnonix.family.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class VideoImageTextView$$ViewBinder<T extends VideoImageTextView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.VideoText, "field 'mVideoText'");
    target.mVideoText = finder.castView(view, R.id.VideoText, "field 'mVideoText'");
    // ImageAdd is both stored in a field and given a click listener, so the view must be cast
    // before the listener is set.
    view = finder.findRequiredView(source, R.id.ImageAdd, "field 'mImageAdd' and method 'onClick'");
    target.mImageAdd = finder.castView(view, R.id.ImageAdd, "field 'mImageAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LinearAdd, "field 'mLinearAdd'");
    target.mLinearAdd = finder.castView(view, R.id.LinearAdd, "field 'mLinearAdd'");
    view = finder.findRequiredView(source, R.id.MyViewGroupTags, "field 'mMyViewGroupTags'");
    target.mMyViewGroupTags = finder.castView(view, R.id.MyViewGroupTags, "field 'mMyViewGroupTags'");
    // EditDelete and EditAdd only get listeners and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.EditDelete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.EditAdd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four fields are nulled, and the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mVideoText = null;
    target.mImageAdd = null;
    target.mLinearAdd = null;
    target.mMyViewGroupTags = null;
  }
}
