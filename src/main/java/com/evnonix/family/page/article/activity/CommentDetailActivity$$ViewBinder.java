/*
 * Looks up the comment detail view and the scroll view by id in the given source and stores them
 * in the activity's fields; unbind sets both fields back to null.
 */
package com.evnonix.family.page.article.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class CommentDetailActivity$$ViewBinder<T extends com.evnonix.family.page.article.activity.CommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.CommentDetail, "field 'mCommentDetailView'");
    target.mCommentDetailView = finder.castView(view, R.id.CommentDetail, "field 'mCommentDetailView'");
    view = finder.findRequiredView(source, R.id.ScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.ScrollView, "field 'mScrollView'");
  }

  @Override public void unbind(T target) {
    target.mCommentDetailView = null;
    target.mScrollView = null;
  }
}
