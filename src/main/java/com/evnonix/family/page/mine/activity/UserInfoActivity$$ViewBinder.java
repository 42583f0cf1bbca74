/*
 * Connects UserInfoActivity's layout to its fields and its click handler through ButterKnife. bind
 * finds each required view in source by id and casts it into the matching field of target. It also
 * attaches debouncing click listeners that all call target.onClick. unbind later clears the seven
 * fields, so the activity stops holding view references.
 */
package com.evnonix.family.page.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.CircleMaskImageView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source and uses the quoted description in
   * its message. A layout that lacks any of these ids therefore fails at bind time, not later with
   * a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ImageViewAvatar, "field 'mImageViewAvatar'");
    target.mImageViewAvatar = finder.castView(view, R.id.ImageViewAvatar, "field 'mImageViewAvatar'");
    // LayoutHeader is the only view that is both kept in a field and given a click listener. In
    // onClick it opens the avatar photo options.
    view = finder.findRequiredView(source, R.id.LayoutHeader, "field 'mLayoutHeader' and method 'onClick'");
    target.mLayoutHeader = finder.castView(view, R.id.LayoutHeader, "field 'mLayoutHeader'");
    // The debouncing listener ignores a click that comes too soon after an earlier one, so a quick
    // double tap does not open two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewName, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.TextViewName, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.TextViewSex, "field 'mTextViewSex'");
    target.mTextViewSex = finder.castView(view, R.id.TextViewSex, "field 'mTextViewSex'");
    view = finder.findRequiredView(source, R.id.TextViewLocation, "field 'mTextViewLocation'");
    target.mTextViewLocation = finder.castView(view, R.id.TextViewLocation, "field 'mTextViewLocation'");
    view = finder.findRequiredView(source, R.id.TextViewDesc, "field 'mTextViewDesc'");
    target.mTextViewDesc = finder.castView(view, R.id.TextViewDesc, "field 'mTextViewDesc'");
    view = finder.findRequiredView(source, R.id.TextViewBrief1, "field 'mTextViewBrief1'");
    target.mTextViewBrief1 = finder.castView(view, R.id.TextViewBrief1, "field 'mTextViewBrief1'");
    // The five row layouts from here on are not kept in fields. They only forward clicks, and
    // onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.LayoutName, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutBrief, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutDesc, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutSex, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutLocation, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the seven bound fields are nulled here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mImageViewAvatar = null;
    target.mLayoutHeader = null;
    target.mTextViewName = null;
    target.mTextViewSex = null;
    target.mTextViewLocation = null;
    target.mTextViewDesc = null;
    target.mTextViewBrief1 = null;
  }
}
