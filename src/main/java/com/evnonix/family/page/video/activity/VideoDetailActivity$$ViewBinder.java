/*
 * Wires the views of the video detail layout into VideoDetailActivity's fields. bind looks up each
 * id in source through the ButterKnife Finder, casts the view to the field's type and stores it on
 * the target. For the four clickable views it also attaches a listener that forwards the click to
 * target.onClick. unbind clears the same seventeen fields. Because every lookup is required, bind
 * only works once the activity's content view holds all these ids.
 */
package com.evnonix.family.page.video.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup, so each listener below is attached to the
        // view found just before it, before the local is overwritten.
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the
        // description string names the field for that failure message.
        view = finder.findRequiredView(source, R.id.VideoView, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.VideoView, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.CommonHeader, "field 'mCommonHeader'");
        target.mCommonHeader = finder.castView(view, R.id.CommonHeader, "field 'mCommonHeader'");
        view = finder.findRequiredView(source, R.id.CommonFooter, "field 'mCommonFooter'");
        target.mCommonFooter = finder.castView(view, R.id.CommonFooter, "field 'mCommonFooter'");
        view = finder.findRequiredView(source, R.id.ContentContainer, "field 'mContentContainer'");
        target.mContentContainer = finder.castView(view, R.id.ContentContainer, "field 'mContentContainer'");
        // The description names both the field and the onClick method because this one view feeds
        // both bindings.
        view = finder.findRequiredView(source, R.id.ShowAll, "field 'mShowAll' and method 'onClick'");
        target.mShowAll = finder.castView(view, R.id.ShowAll, "field 'mShowAll'");
        // ButterKnife's debouncing wrapper drops a second click that arrives while the first is
        // still being handled; all four listeners call the same target.onClick, which tells the
        // views apart by id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ShowAllArrow, "field 'mShowAllArrow' and method 'onClick'");
        target.mShowAllArrow = finder.castView(view, R.id.ShowAllArrow, "field 'mShowAllArrow'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutShowAll, "field 'mLayoutShowAll' and method 'onClick'");
        target.mLayoutShowAll = finder.castView(view, R.id.LayoutShowAll, "field 'mLayoutShowAll'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.CustomScrollView, "field 'mCustomScrollView'");
        target.mCustomScrollView = finder.castView(view, R.id.CustomScrollView, "field 'mCustomScrollView'");
        view = finder.findRequiredView(source, R.id.ExpandListView, "field 'mExpandListView'");
        target.mExpandListView = finder.castView(view, R.id.ExpandListView, "field 'mExpandListView'");
        view = finder.findRequiredView(source, R.id.PullToRefreshView, "field 'mPullToRefreshView'");
        target.mPullToRefreshView = finder.castView(view, R.id.PullToRefreshView, "field 'mPullToRefreshView'");
        view = finder.findRequiredView(source, R.id.Comment, "field 'mComment' and method 'onClick'");
        target.mComment = finder.castView(view, R.id.Comment, "field 'mComment'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.CommentEmpty, "field 'mCommentEmpty'");
        target.mCommentEmpty = finder.castView(view, R.id.CommentEmpty, "field 'mCommentEmpty'");
        view = finder.findRequiredView(source, R.id.TextEmpty, "field 'mTextEmpty'");
        target.mTextEmpty = finder.castView(view, R.id.TextEmpty, "field 'mTextEmpty'");
        view = finder.findRequiredView(source, R.id.LayoutDetail, "field 'mLayoutDetail'");
        target.mLayoutDetail = finder.castView(view, R.id.LayoutDetail, "field 'mLayoutDetail'");
        view = finder.findRequiredView(source, R.id.BottomView, "field 'mBottomView'");
        // These three fields are declared as plain View, so the found view is stored as it is and
        // no castView is needed.
        target.mBottomView = view;
        view = finder.findRequiredView(source, R.id.TopView, "field 'mTopView'");
        target.mTopView = view;
        view = finder.findRequiredView(source, R.id.Divider, "field 'mDivider'");
        target.mDivider = view;
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind is set back to null in the same order, so the activity
        // holds no view references after unbinding; the click listeners stay on the views
        // themselves.
        target.mVideoView = null;
        target.mCommonHeader = null;
        target.mCommonFooter = null;
        target.mContentContainer = null;
        target.mShowAll = null;
        target.mShowAllArrow = null;
        target.mLayoutShowAll = null;
        target.mCustomScrollView = null;
        target.mExpandListView = null;
        target.mPullToRefreshView = null;
        target.mComment = null;
        target.mCommentEmpty = null;
        target.mTextEmpty = null;
        target.mLayoutDetail = null;
        target.mBottomView = null;
        target.mTopView = null;
        target.mDivider = null;
    }
}
