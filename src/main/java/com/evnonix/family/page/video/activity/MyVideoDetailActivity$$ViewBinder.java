/*
 * Binds MyVideoDetailActivity's four view fields by id. bind looks each view up as required in the
 * given source, fails on a missing id, and casts it to the field's type. unbind nulls the same
 * four fields. The activity triggers bind through ButterKnife.bind(this) once its layout is set.
 */
package com.evnonix.family.page.video.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.PlayerView;
import com.evnonix.family.view.widget.RefreshListView;

public class MyVideoDetailActivity$$ViewBinder<T extends MyVideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted string names the field in the error raised when the id is absent or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.contentContainer, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.contentContainer, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.VideoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.VideoView, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.TextViewComment, "field 'mTextViewComment'");
    target.mTextViewComment = finder.castView(view, R.id.TextViewComment, "field 'mTextViewComment'");
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
    target.mContentContainer = null;
    target.mVideoView = null;
    target.mTextViewComment = null;
  }
}
