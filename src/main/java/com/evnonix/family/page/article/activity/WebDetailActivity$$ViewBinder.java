/*
 * Wires WebDetailActivity's views. bind looks up each id in the source, casts the view into the
 * matching field and attaches click listeners, and unbind clears those fields again. TextComment
 * is both stored and clickable, while Share, Back, CommentList and More only get listeners. Every
 * listener passes the clicked view to the single target.onClick, which switches on the view id,
 * and DebouncingOnClickListener drops a click that follows another too closely.
 */
package com.evnonix.family.page.article.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class WebDetailActivity$$ViewBinder<T extends WebDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("PointlessBooleanExpression")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field or method
    // in that error. castView fails if the view does not match the field's type.
    view = finder.findRequiredView(source, R.id.ViewEnabledWebView, "field 'mViewEnabledWebView'");
    target.mViewEnabledWebView = finder.castView(view, R.id.ViewEnabledWebView, "field 'mViewEnabledWebView'");
    view = finder.findRequiredView(source, R.id.NonVideoLayout, "field 'mNonVideoLayout'");
    target.mNonVideoLayout = finder.castView(view, R.id.NonVideoLayout, "field 'mNonVideoLayout'");
    view = finder.findRequiredView(source, R.id.VideoLayout, "field 'mVideoLayout'");
    target.mVideoLayout = finder.castView(view, R.id.VideoLayout, "field 'mVideoLayout'");
    view = finder.findRequiredView(source, R.id.ContentContainer, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.ContentContainer, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.LayoutBottom, "field 'mLayoutBottom'");
    target.mLayoutBottom = finder.castView(view, R.id.LayoutBottom, "field 'mLayoutBottom'");
    view = finder.findRequiredView(source, R.id.TextComment, "field 'mTextComment' and method 'onClick'");
    target.mTextComment = finder.castView(view, R.id.TextComment, "field 'mTextComment'");
    // The listener goes on the same view that was just stored, so a tap on the comment box reaches
    // onClick with R.id.TextComment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.CommentNum, "field 'mCommentNum'");
    target.mCommentNum = finder.castView(view, R.id.CommentNum, "field 'mCommentNum'");
    view = finder.findRequiredView(source, R.id.Share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.Back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.CommentList, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.More, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views and keep referencing target.
   */
  @Override
  public void unbind(T target) {
    target.mViewEnabledWebView = null;
    target.mNonVideoLayout = null;
    target.mVideoLayout = null;
    target.mContainer = null;
    target.mLayoutBottom = null;
    target.mTextComment = null;
    target.mCommentNum = null;
  }
}
