/*
 * Wires the views of a FaceSelectActivity layout into its fields and its click handling. bind
 * finds each required view by id in the source, casts it into the matching target field, and sends
 * clicks on Next and Back to the target's single onClick, which tells them apart by view id.
 * unbind clears the four view fields so the activity stops holding those views.
 */
package com.evnonix.family.page.video.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class FaceSelectActivity$$ViewBinder<T extends com.evnonix.family.page.video.activity.FaceSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.Next, "field 'mNext'");
    // The debouncing listener guards against quick repeated clicks, so one tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    target.mFaceThumbnail = finder.castView((View) finder.findRequiredView(source, R.id.FaceThumbnail, "field 'mFaceThumbnail'"), R.id.FaceThumbnail, "field 'mFaceThumbnail'");
    target.mFace = finder.castView((View) finder.findRequiredView(source, R.id.Face, "field 'mFace'"), R.id.Face, "field 'mFace'");
    target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.GridView, "field 'mGridView'"), R.id.GridView, "field 'mGridView'");
    // Back is bound only for clicks and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.Back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mNext = null;
    target.mFaceThumbnail = null;
    target.mFace = null;
    target.mGridView = null;
  }
}
