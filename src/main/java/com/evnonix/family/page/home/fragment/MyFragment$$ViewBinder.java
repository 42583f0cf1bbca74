/*
 * Wires the views of a MyFragment layout into the fragment's fields, routes their clicks to its
 * single onClick method, and clears those fields again on unbind. bind looks up each id in the
 * given source through the Finder and casts it to the field's declared type. It attaches a
 * debouncing listener to each id that MyFragment lists for onClick. Every lookup is required, so
 * the layout must hold all fifteen ids, or binding fails at the first one missing.
 */
package com.evnonix.family.page.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.CircleMaskImageView;
import com.evnonix.family.view.widget.RefreshListView;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is whatever ButterKnife.bind received, here the fragment's inflated root view. The
   * description strings only feed the error raised when a view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error that names the field and method when the id is not found,
    // rather than returning null.
    view = finder.findRequiredView(source, R.id.ImageEdit, "field 'mImageEdit' and method 'onClick'");
    target.mImageEdit = finder.castView(view, R.id.ImageEdit, "field 'mImageEdit'");
    // DebouncingOnClickListener drops further clicks that arrive before the first one has been
    // handled on the main thread, so a quick double tap reaches onClick once. The clicked view is
    // passed on so that onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ImageConfig, "field 'mImageConfig' and method 'onClick'");
    target.mImageConfig = finder.castView(view, R.id.ImageConfig, "field 'mImageConfig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.FollowButton, "field 'mFollowButton' and method 'onClick'");
    target.mFollowButton = finder.castView(view, R.id.FollowButton, "field 'mFollowButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // From here the views are bound to fields only, with no click handling.
    view = finder.findRequiredView(source, R.id.CreateVideo, "field 'mCreateVideo'");
    target.mCreateVideo = finder.castView(view, R.id.CreateVideo, "field 'mCreateVideo'");
    view = finder.findRequiredView(source, R.id.NoVideoLayout, "field 'mNoVideoLayout'");
    target.mNoVideoLayout = finder.castView(view, R.id.NoVideoLayout, "field 'mNoVideoLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.contentContainer, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.contentContainer, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.ImageViewAvatar1, "field 'mImageViewAvatar1'");
    target.mImageViewAvatar1 = finder.castView(view, R.id.ImageViewAvatar1, "field 'mImageViewAvatar1'");
    view = finder.findRequiredView(source, R.id.DividerHeader, "field 'mDividerHeader'");
    // The field is declared as a plain View, so no cast is needed.
    target.mDividerHeader = view;
    view = finder.findRequiredView(source, R.id.TextViewVideo, "field 'mTextViewVideo' and method 'onClick'");
    target.mTextViewVideo = finder.castView(view, R.id.TextViewVideo, "field 'mTextViewVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewTopic, "field 'mTextViewTopic' and method 'onClick'");
    target.mTextViewTopic = finder.castView(view, R.id.TextViewTopic, "field 'mTextViewTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewGrass, "field 'mTextViewGrass' and method 'onClick'");
    target.mTextViewGrass = finder.castView(view, R.id.TextViewGrass, "field 'mTextViewGrass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutBottom, "field 'mLayoutBottom'");
    // Also a plain View field, so it takes the found view without a cast.
    target.mLayoutBottom = view;
    view = finder.findRequiredView(source, R.id.LayoutTab, "field 'mLayoutTab'");
    target.mLayoutTab = finder.castView(view, R.id.LayoutTab, "field 'mLayoutTab'");
    // Only the click is bound here. No field holds this view, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.CreateVideoButton, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops the fragment's references to every bound view. The click listeners stay attached to the
   * views themselves. MyFragment triggers this through ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mImageEdit = null;
    target.mImageConfig = null;
    target.mFollowButton = null;
    target.mCreateVideo = null;
    target.mNoVideoLayout = null;
    target.mList = null;
    target.mContentContainer = null;
    target.mImageViewAvatar1 = null;
    target.mDividerHeader = null;
    target.mTextViewVideo = null;
    target.mTextViewTopic = null;
    target.mTextViewGrass = null;
    target.mLayoutBottom = null;
    target.mLayoutTab = null;
  }
}
