/*
 * Connects a VideoItemView to the children of its inflated layout. bind looks up each required
 * view by id, casts it to the field's type and stores it. It also hooks four of those views to the
 * target's single onClick, which switches on the view id. ButterKnife.bind in the VideoItemView
 * constructor picks this binder by class name, so bind runs once per row right after inflation,
 * before any setter touches the fields. unbind only drops the field references.
 */
package com.evnonix.family.page.video.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class VideoItemView$$ViewBinder<T extends VideoItemView> implements ButterKnife.ViewBinder<T> {
    /**
     * The source is the VideoItemView itself, so every lookup searches the row's own inflated
     * hierarchy. The quoted descriptions only feed the exception that is thrown when an id is
     * missing or a view has an unexpected type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.CommonListViewHeader, "field 'mCommonListViewHeader'");
        target.mCommonListViewHeader = finder.castView(view, R.id.CommonListViewHeader, "field 'mCommonListViewHeader'");
        view = finder.findRequiredView(source, R.id.VideoView, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.VideoView, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.CommonFooter, "field 'mCommonFooter'");
        target.mCommonFooter = finder.castView(view, R.id.CommonFooter, "field 'mCommonFooter'");
        view = finder.findRequiredView(source, R.id.MultipleTextViewGroupShow, "field 'mMultipleTextViewGroupShow'");
        target.mMultipleTextViewGroupShow = finder.castView(view, R.id.MultipleTextViewGroupShow, "field 'mMultipleTextViewGroupShow'");
        // The description names both the field and the method because this view also gets a click
        // listener below.
        view = finder.findRequiredView(source, R.id.ButtonVideoDelete, "field 'mButtonVideoDelete' and method 'onClick'");
        target.mButtonVideoDelete = finder.castView(view, R.id.ButtonVideoDelete, "field 'mButtonVideoDelete'");
        // DebouncingOnClickListener ignores clicks on any such view until a task posted after the
        // first click has run, which helps keep a quick double tap from opening two delete
        // dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutParent, "field 'mLayoutParent'");
        target.mLayoutParent = finder.castView(view, R.id.LayoutParent, "field 'mLayoutParent'");
        view = finder.findRequiredView(source, R.id.VideoItemHeader, "field 'mVideoItemHeader'");
        target.mVideoItemHeader = finder.castView(view, R.id.VideoItemHeader, "field 'mVideoItemHeader'");
        view = finder.findRequiredView(source, R.id.LinearLayoutDetailMore, "field 'mLinearLayoutDetailMore' and method 'onClick'");
        target.mLinearLayoutDetailMore = finder.castView(view, R.id.LinearLayoutDetailMore, "field 'mLinearLayoutDetailMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // The text and the detail row below both land in the same onClick branch, so tapping
        // either one opens the topic.
        view = finder.findRequiredView(source, R.id.TextViewTopicContent, "field 'mTextViewTopicContent' and method 'onClick'");
        target.mTextViewTopicContent = finder.castView(view, R.id.TextViewTopicContent, "field 'mTextViewTopicContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.LinearLayoutTopicDetailMore, "field 'mLinearLayoutTopicDetailMore' and method 'onClick'");
        target.mLinearLayoutTopicDetailMore = finder.castView(view, R.id.LinearLayoutTopicDetailMore, "field 'mLinearLayoutTopicDetailMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.VideoItemFooterTopic, "field 'mVideoItemFooterTopic'");
        target.mVideoItemFooterTopic = finder.castView(view, R.id.VideoItemFooterTopic, "field 'mVideoItemFooterTopic'");
        view = finder.findRequiredView(source, R.id.LayoutTopic, "field 'mLayoutTopic'");
        target.mLayoutTopic = finder.castView(view, R.id.LayoutTopic, "field 'mLayoutTopic'");
        view = finder.findRequiredView(source, R.id.LayoutVideoMore, "field 'mLayoutVideoMore'");
        target.mLayoutVideoMore = finder.castView(view, R.id.LayoutVideoMore, "field 'mLayoutVideoMore'");
        // This grid holds the thumbnails built by showImages, and ScanImagesClickListener reads a
        // thumbnail's position from it.
        view = finder.findRequiredView(source, R.id.MyViewGroupTags, "field 'mMyViewGroupTags'");
        target.mMyViewGroupTags = finder.castView(view, R.id.MyViewGroupTags, "field 'mMyViewGroupTags'");
    }

    /**
     * Only the field references are cleared; the listeners set in bind stay on the views. Any use
     * of the fields after this call throws a NullPointerException.
     */
    @Override public void unbind(T target) {
        target.mCommonListViewHeader = null;
        target.mVideoView = null;
        target.mCommonFooter = null;
        target.mMultipleTextViewGroupShow = null;
        target.mButtonVideoDelete = null;
        target.mLayoutParent = null;
        target.mVideoItemHeader = null;
        target.mLinearLayoutDetailMore = null;
        target.mTextViewTopicContent = null;
        target.mLinearLayoutTopicDetailMore = null;
        target.mVideoItemFooterTopic = null;
        target.mLayoutTopic = null;
        target.mLayoutVideoMore = null;
        target.mMyViewGroupTags = null;
    }
}
