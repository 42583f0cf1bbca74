/*
 * Casts R.id.MyGridView into the grid field and wires the R.id.Tips view so a click calls the
 * target's no-argument onClick. The debouncing listener drops rapid repeat clicks. unbind clears
 * only the grid field and leaves the Tips listener attached.
 */
package com.evnonix.family.page.follow.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class RecommendItemView$$ViewBinder<T extends RecommendItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mMyGridView = finder.castView((View) finder.findRequiredView(source, R.id.MyGridView, "field \'mMyGridView\'"), R.id.MyGridView, "field \'mMyGridView\'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.Tips, "method \'onClick\'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mMyGridView = null;
  }
}
