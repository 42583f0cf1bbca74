/*
 * Connects a CustomVideoView to the views of its inflated layout. bind looks up each view by id in
 * source, casts it to the type of the matching field and stores it, and attaches a click listener
 * to ten views that all lead to the target's single onClick. unbind clears the same 24 fields
 * again. bind has to run after the layout is inflated, because every lookup is required and fails
 * when an id is absent.
 */
package com.evnonix.family.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

/**
 * The bound T extends CustomVideoView lets this class assign the target's fields directly, so
 * those fields must stay non-private and in the same package.
 */
public class CustomVideoView$$ViewBinder<T extends CustomVideoView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the local variable view, so each setOnClickListener call applies to the
   * view found just before it. Moving a listener away from its lookup would attach it to a
   * different view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id; the quoted text only names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.SurfaceView, "field 'mSurfaceView'");
    // castView casts to the declared type of mSurfaceView, so a layout that puts a different
    // widget under this id fails here rather than at first use.
    target.mSurfaceView = finder.castView(view, R.id.SurfaceView, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.Face, "field 'mFace'");
    target.mFace = finder.castView(view, R.id.Face, "field 'mFace'");
    // The description names both a field and a method because this one view is stored and also
    // gets a click listener.
    view = finder.findRequiredView(source, R.id.VideoStatus, "field 'mVideoStatus' and method 'onClick'");
    target.mVideoStatus = finder.castView(view, R.id.VideoStatus, "field 'mVideoStatus'");
    // DebouncingOnClickListener ignores a click that arrives before the re-enable post from the
    // previous debounced click has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // Every listener here calls the same onClick, and the target tells the views apart by
        // their ids.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.SeekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.SeekBar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.LayoutDesc, "field 'mLayoutDesc'");
    target.mLayoutDesc = finder.castView(view, R.id.LayoutDesc, "field 'mLayoutDesc'");
    view = finder.findRequiredView(source, R.id.LayoutLoading, "field 'mLayoutLoading'");
    target.mLayoutLoading = finder.castView(view, R.id.LayoutLoading, "field 'mLayoutLoading'");
    view = finder.findRequiredView(source, R.id.ImageLoading, "field 'mImageLoading'");
    target.mImageLoading = finder.castView(view, R.id.ImageLoading, "field 'mImageLoading'");
    view = finder.findRequiredView(source, R.id.FaceLoading, "field 'mFaceLoading'");
    target.mFaceLoading = finder.castView(view, R.id.FaceLoading, "field 'mFaceLoading'");
    view = finder.findRequiredView(source, R.id.PlayedTime, "field 'mPlayedTime'");
    target.mPlayedTime = finder.castView(view, R.id.PlayedTime, "field 'mPlayedTime'");
    view = finder.findRequiredView(source, R.id.TotalTime, "field 'mTotalTime'");
    target.mTotalTime = finder.castView(view, R.id.TotalTime, "field 'mTotalTime'");
    view = finder.findRequiredView(source, R.id.LayoutRecommend, "field 'mLayoutRecommend'");
    target.mLayoutRecommend = finder.castView(view, R.id.LayoutRecommend, "field 'mLayoutRecommend'");
    // ImageRecommend is both stored and clickable; the target's onClick acts on it only when a
    // recommendation list is present.
    view = finder.findRequiredView(source, R.id.ImageRecommend, "field 'mImageRecommend' and method 'onClick'");
    target.mImageRecommend = finder.castView(view, R.id.ImageRecommend, "field 'mImageRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.TextRecommend, "field 'mTextRecommend'");
    target.mTextRecommend = finder.castView(view, R.id.TextRecommend, "field 'mTextRecommend'");
    view = finder.findRequiredView(source, R.id.LayoutRecommendVideo, "field 'mLayoutRecommendVideo'");
    target.mLayoutRecommendVideo = finder.castView(view, R.id.LayoutRecommendVideo, "field 'mLayoutRecommendVideo'");
    view = finder.findRequiredView(source, R.id.LayoutError, "field 'mLayoutError'");
    target.mLayoutError = finder.castView(view, R.id.LayoutError, "field 'mLayoutError'");
    view = finder.findRequiredView(source, R.id.ErrorDesc, "field 'mErrorDesc'");
    target.mErrorDesc = finder.castView(view, R.id.ErrorDesc, "field 'mErrorDesc'");
    // Back, BackRecommend and BackError are three separate views that the target's onClick handles
    // alike.
    view = finder.findRequiredView(source, R.id.Back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.Back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.BackRecommend, "field 'mBackRecommend' and method 'onClick'");
    target.mBackRecommend = finder.castView(view, R.id.BackRecommend, "field 'mBackRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.BackError, "field 'mBackError' and method 'onClick'");
    target.mBackError = finder.castView(view, R.id.BackError, "field 'mBackError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.Share, "field 'mShare' and method 'onClick'");
    target.mShare = finder.castView(view, R.id.Share, "field 'mShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ShareRecommend, "field 'mShareRecommend' and method 'onClick'");
    target.mShareRecommend = finder.castView(view, R.id.ShareRecommend, "field 'mShareRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutSeekBar, "field 'mLayoutSeekBar'");
    target.mLayoutSeekBar = finder.castView(view, R.id.LayoutSeekBar, "field 'mLayoutSeekBar'");
    view = finder.findRequiredView(source, R.id.LayoutWifiGone, "field 'mLayoutWifiGone'");
    target.mLayoutWifiGone = finder.castView(view, R.id.LayoutWifiGone, "field 'mLayoutWifiGone'");
    view = finder.findRequiredView(source, R.id.LayoutNetworkError, "field 'mLayoutNetworkError' and method 'onClick'");
    target.mLayoutNetworkError = finder.castView(view, R.id.LayoutNetworkError, "field 'mLayoutNetworkError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ButtonContinue and ImageRestart get only a click listener and no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ButtonContinue, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ImageRestart, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared, and the click listeners set in bind stay attached to
   * their views. Any later use of these fields by the target would throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mSurfaceView = null;
    target.mFace = null;
    target.mVideoStatus = null;
    target.mSeekBar = null;
    target.mLayoutDesc = null;
    target.mLayoutLoading = null;
    target.mImageLoading = null;
    target.mFaceLoading = null;
    target.mPlayedTime = null;
    target.mTotalTime = null;
    target.mLayoutRecommend = null;
    target.mImageRecommend = null;
    target.mTextRecommend = null;
    target.mLayoutRecommendVideo = null;
    target.mLayoutError = null;
    target.mErrorDesc = null;
    target.mBack = null;
    target.mBackRecommend = null;
    target.mBackError = null;
    target.mShare = null;
    target.mShareRecommend = null;
    target.mLayoutSeekBar = null;
    target.mLayoutWifiGone = null;
    target.mLayoutNetworkError = null;
  }
}
