/*
 * Binds the Face, Title and Intro views of a TopicHomeItemView to its fields and gives each one a
 * debouncing click listener that forwards to target.onClick. All three views therefore lead to the
 * same handler. unbind sets the three fields back to null and leaves the listeners on the views.
 */
package com.evnonix.family.page.topic.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class TopicHomeItemView$$ViewBinder<T extends TopicHomeItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view serves as both a field and a click source, so the view found once is used for the
    // cast and for the listener.
    view = finder.findRequiredView(source, R.id.Face, "field 'mFace' and method 'onClick'");
    target.mFace = finder.castView(view, R.id.Face, "field 'mFace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle' and method 'onClick'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.Intro, "field 'mIntro' and method 'onClick'");
    target.mIntro = finder.castView(view, R.id.Intro, "field 'mIntro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mFace = null;
    target.mTitle = null;
    target.mIntro = null;
  }
}
