/*
 * Binds a TopicActivity's views by looking each one up by resource id in the given source, casting
 * it, and storing it in the matching field of the target. For the Join, LayoutJoin and TitleBack
 * ids it also installs a click listener that forwards to the target's onClick. bind must run
 * before the activity reads any of these fields, and unbind sets them back to null.
 */
package com.evnonix.family.page.topic.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class TopicActivity$$ViewBinder<T extends com.evnonix.family.page.topic.activity.TopicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted description names the
   * field or method in that failure, so a layout missing any of these ids stops binding at that
   * lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TopicHeaderView, "field 'mTopicHeaderView'");
    target.mTopicHeaderView = finder.castView(view, R.id.TopicHeaderView, "field 'mTopicHeaderView'");
    view = finder.findRequiredView(source, R.id.ContentContainer, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.ContentContainer, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.TopicRecommendView, "field 'mTopicRecommendView'");
    target.mTopicRecommendView = finder.castView(view, R.id.TopicRecommendView, "field 'mTopicRecommendView'");
    view = finder.findRequiredView(source, R.id.CustomScrollView, "field 'mCustomScrollView'");
    target.mCustomScrollView = finder.castView(view, R.id.CustomScrollView, "field 'mCustomScrollView'");
    view = finder.findRequiredView(source, R.id.PullToRefreshView, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.PullToRefreshView, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.TopTitle, "field 'mTopTitle'");
    target.mTopTitle = finder.castView(view, R.id.TopTitle, "field 'mTopTitle'");
    view = finder.findRequiredView(source, R.id.LayoutTitle, "field 'mLayoutTitle'");
    target.mLayoutTitle = finder.castView(view, R.id.LayoutTitle, "field 'mLayoutTitle'");
    view = finder.findRequiredView(source, R.id.Join, "field 'mJoin' and method 'onClick'");
    target.mJoin = finder.castView(view, R.id.Join, "field 'mJoin'");
    // DebouncingOnClickListener drops a click that arrives too soon after a previous one, so a
    // quick double tap on Join reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutJoin, "field 'mLayoutJoin' and method 'onClick'");
    target.mLayoutJoin = finder.castView(view, R.id.LayoutJoin, "field 'mLayoutJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutEmpty, "field 'mLayoutEmpty'");
    target.mLayoutEmpty = finder.castView(view, R.id.LayoutEmpty, "field 'mLayoutEmpty'");
    view = finder.findRequiredView(source, R.id.text_empty_up, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.text_empty_up, "field 'mEmptyText'");
    view = finder.findRequiredView(source, R.id.EmptyImageView, "field 'mEmptyImageView'");
    target.mEmptyImageView = finder.castView(view, R.id.EmptyImageView, "field 'mEmptyImageView'");
    // TitleBack has no field on the target; the looked-up view only gets a click listener and is
    // not kept.
    view = finder.findRequiredView(source, R.id.TitleBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears the twelve fields that bind assigned; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.mTopicHeaderView = null;
    target.mContentContainer = null;
    target.mTopicRecommendView = null;
    target.mCustomScrollView = null;
    target.mPullToRefreshView = null;
    target.mTopTitle = null;
    target.mLayoutTitle = null;
    target.mJoin = null;
    target.mLayoutJoin = null;
    target.mLayoutEmpty = null;
    target.mEmptyText = null;
    target.mEmptyImageView = null;
  }
}
