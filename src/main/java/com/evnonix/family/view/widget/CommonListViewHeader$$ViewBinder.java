/*
 * Wires the header's layout views into the fields of a CommonListViewHeader and sends their clicks
 * back to its one onClick method. bind looks up each id with findRequiredView, casts the view into
 * its field and, for clickable views, attaches a listener that forwards the clicked view. unbind
 * clears the fields again. Container gets a listener but no field. The intro and video-count text
 * views get fields but no listener.
 */
package com.evnonix.family.view.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class CommonListViewHeader$$ViewBinder<T extends CommonListViewHeader> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous listeners can capture it. The description string passed with
   * each lookup names the field or method that needed the id, so a missing view reports what
   * depended on it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Avatar, "field 'mAvatar' and method 'onClick'");
    target.mAvatar = finder.castView(view, R.id.Avatar, "field 'mAvatar'");
    // Each debouncing listener forwards the clicked view itself, so onClick tells Avatar, Name,
    // tag group, Follow and Container apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.Name, "field 'mName' and method 'onClick'");
    target.mName = finder.castView(view, R.id.Name, "field 'mName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.MultipleTextViewGroup, "field 'mMultipleTextViewGroup' and method 'onClick'");
    target.mMultipleTextViewGroup = finder.castView(view, R.id.MultipleTextViewGroup, "field 'mMultipleTextViewGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.Follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = finder.castView(view, R.id.Follow, "field 'mFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewIntro, "field 'mTextViewIntro'");
    target.mTextViewIntro = finder.castView(view, R.id.TextViewIntro, "field 'mTextViewIntro'");
    view = finder.findRequiredView(source, R.id.TextViewVideoCount, "field 'mTextViewVideoCount'");
    target.mTextViewVideoCount = finder.castView(view, R.id.TextViewVideoCount, "field 'mTextViewVideoCount'");
    // Container is looked up only to receive clicks; no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.Container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mMultipleTextViewGroup = null;
    target.mFollow = null;
    target.mTextViewIntro = null;
    target.mTextViewVideoCount = null;
  }
}
