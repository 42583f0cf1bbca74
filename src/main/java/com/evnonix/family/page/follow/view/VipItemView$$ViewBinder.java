/*
 * Casts the avatar, name, description and follow button into their fields. Each of the four views
 * gets its own debouncing listener that calls the target's onClick with the clicked view, so
 * VipItemView.onClick tells them apart by view id. unbind nulls the four fields but leaves the
 * listeners in place.
 */
package com.evnonix.family.page.follow.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class VipItemView$$ViewBinder<T extends VipItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up once and used both for the field cast and for the listener.
    view = (View) finder.findRequiredView(source, R.id.Avatar, "field \'mAvatar\' and method \'onClick\'");
    target.mAvatar = finder.castView(view, R.id.Avatar, "field \'mAvatar\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.Name, "field \'mName\' and method \'onClick\'");
    target.mName = finder.castView(view, R.id.Name, "field \'mName\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.Desc, "field \'mDesc\' and method \'onClick\'");
    target.mDesc = finder.castView(view, R.id.Desc, "field \'mDesc\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.Focus, "field \'mFollow\' and method \'onClick\'");
    // The R.id.Focus view is stored in the field named mFollow.
    target.mFollow = finder.castView(view, R.id.Focus, "field \'mFollow\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mDesc = null;
    target.mFollow = null;
  }
}
