/*
 * ButterKnife binder for MyFragmentTab that binds no fields. bind looks up eight required views by
 * id and gives each one a debouncing click listener that forwards the tapped view to
 * target.onClick. unbind has nothing to clear, and a layout lacking any of the eight ids makes
 * bind fail.
 */
package com.evnonix.family.page.home.fragment;

import android.view.View;

import com.evnonix.family.R;

public class MyFragmentTab$$ViewBinder<T extends com.evnonix.family.page.home.fragment.MyFragmentTab> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the bound method in the failure message raised when this id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.ImageEdit, "method 'onClick'");
    // The listener goes on the view just looked up; the next lookup reassigns view, so each attach
    // must directly follow its own lookup.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ImageConfig, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Every listener passes the tapped view itself, so target.onClick can branch on that view's
    // id.
    view = finder.findRequiredView(source, R.id.UserHeaderView, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.LayoutVideo, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.LayoutDaft, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.LayouGrass, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.LayoutParticipantTopic, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.LayoutWatchTopic, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Empty because bind stores no fields on the target; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
  }
}
