/*
 * Connects a UserHeaderView to the views of its inflated layout and releases them again. bind
 * looks up each id in source through the Finder, casts the view to the field's type and stores it
 * on target. Six of these views also get a click listener that forwards to target.onClick. unbind
 * nulls the same seventeen fields so the target stops holding the views.
 */
package com.evnonix.family.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class UserHeaderView$$ViewBinder<T extends UserHeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order. findRequiredView throws when an id is absent from source, with a
   * message that includes the description string. A layout missing any of these ids therefore
   * stops binding part way, and fields set before that point stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, so each setOnClickListener call attaches to
    // whichever view it holds at that moment.
    View view;
    view = finder.findRequiredView(source, R.id.ImageViewAvatarBg, "field 'mImageViewAvatarBg'");
    // castView checks the found view against the field's declared type, here CircleMaskImageView.
    // On a mismatch it fails rather than storing a view of the wrong type.
    target.mImageViewAvatarBg = finder.castView(view, R.id.ImageViewAvatarBg, "field 'mImageViewAvatarBg'");
    view = finder.findRequiredView(source, R.id.ImageViewAvatar, "field 'mImageViewAvatar'");
    target.mImageViewAvatar = finder.castView(view, R.id.ImageViewAvatar, "field 'mImageViewAvatar'");
    view = finder.findRequiredView(source, R.id.ImageViewAvatarLayout, "field 'mImageViewAvatarLayout'");
    target.mImageViewAvatarLayout = finder.castView(view, R.id.ImageViewAvatarLayout, "field 'mImageViewAvatarLayout'");
    view = finder.findRequiredView(source, R.id.UserName, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.UserName, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.UserDesc, "field 'mUserDesc'");
    target.mUserDesc = finder.castView(view, R.id.UserDesc, "field 'mUserDesc'");
    view = finder.findRequiredView(source, R.id.UserBrief, "field 'mUserBrief'");
    target.mUserBrief = finder.castView(view, R.id.UserBrief, "field 'mUserBrief'");
    // The description names both the field and onClick because this view is used twice: it is
    // stored in the field, then given a listener.
    view = finder.findRequiredView(source, R.id.UserDescDown, "field 'mUserDescDown' and method 'onClick'");
    target.mUserDescDown = finder.castView(view, R.id.UserDescDown, "field 'mUserDescDown'");
    // DebouncingOnClickListener collapses rapid repeated taps into a single doClick, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener passes the clicked view to the same target.onClick, which tells the views
        // apart by their id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.UserSum, "field 'mUserSum'");
    target.mUserSum = finder.castView(view, R.id.UserSum, "field 'mUserSum'");
    view = finder.findRequiredView(source, R.id.TextViewFan, "field 'mTextViewFan'");
    target.mTextViewFan = finder.castView(view, R.id.TextViewFan, "field 'mTextViewFan'");
    view = finder.findRequiredView(source, R.id.LinearLayoutFan, "field 'mLinearLayoutFan' and method 'onClick'");
    target.mLinearLayoutFan = finder.castView(view, R.id.LinearLayoutFan, "field 'mLinearLayoutFan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewFollow, "field 'mTextViewFollow'");
    target.mTextViewFollow = finder.castView(view, R.id.TextViewFollow, "field 'mTextViewFollow'");
    view = finder.findRequiredView(source, R.id.LinearLayoutFollow, "field 'mLinearLayoutFollow' and method 'onClick'");
    target.mLinearLayoutFollow = finder.castView(view, R.id.LinearLayoutFollow, "field 'mLinearLayoutFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutSelectTab, "field 'mLayoutSelectTab'");
    target.mLayoutSelectTab = finder.castView(view, R.id.LayoutSelectTab, "field 'mLayoutSelectTab'");
    view = finder.findRequiredView(source, R.id.TextViewVideo, "field 'mTextViewVideo' and method 'onClick'");
    target.mTextViewVideo = finder.castView(view, R.id.TextViewVideo, "field 'mTextViewVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewTopic, "field 'mTextViewTopic' and method 'onClick'");
    target.mTextViewTopic = finder.castView(view, R.id.TextViewTopic, "field 'mTextViewTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewGrass, "field 'mTextViewGrass' and method 'onClick'");
    target.mTextViewGrass = finder.castView(view, R.id.TextViewGrass, "field 'mTextViewGrass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutBottom, "field 'mLayoutBottom'");
    // This view is stored without castView because the field is typed as plain View.
    target.mLayoutBottom = view;
  }
  /**
   * Only the field references are cleared. The listeners set in bind stay on the views, and they
   * still reach target through their closures.
   */
  @Override public void unbind(T target) {
    target.mImageViewAvatarBg = null;
    target.mImageViewAvatar = null;
    target.mImageViewAvatarLayout = null;
    target.mUserName = null;
    target.mUserDesc = null;
    target.mUserBrief = null;
    target.mUserDescDown = null;
    target.mUserSum = null;
    target.mTextViewFan = null;
    target.mLinearLayoutFan = null;
    target.mTextViewFollow = null;
    target.mLinearLayoutFollow = null;
    target.mLayoutSelectTab = null;
    target.mTextViewVideo = null;
    target.mTextViewTopic = null;
    target.mTextViewGrass = null;
    target.mLayoutBottom = null;
  }
}
