/*
 * Copies views from an inflated layout into the matching fields of a LaunchActivity and sends
 * clicks to its single onClick method. bind looks up each id in source, casts it to the field's
 * declared type, and wraps the click forwarders in Butter Knife's debouncing listener. unbind
 * clears the same fields afterwards.
 */
package com.evnonix.family.page.video.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.MultipleTextViewGroup;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the field or method in
    // that error, so a layout change that drops an id breaks here at bind time.
    view = finder.findRequiredView(source, R.id.ScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.ScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.Thumbnail, "field 'mThumbnail' and method 'onClick'");
    target.mThumbnail = finder.castView(view, R.id.Thumbnail, "field 'mThumbnail'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, then calls doClick, which forwards to the activity's shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.Desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.Desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.SelectedTags, "field 'mSelectedTags' and method 'onClick'");
    target.mSelectedTags = finder.castView(view, R.id.SelectedTags, "field 'mSelectedTags'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.AddImageText, "field 'mAddImageText' and method 'onClick'");
    target.mAddImageText = finder.castView(view, R.id.AddImageText, "field 'mAddImageText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ContentContainer, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.ContentContainer, "field 'mContentContainer'");
    // Save, Launch and Back get only a click listener, so the activity has no field for them and
    // unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.Save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.Launch, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.Back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the seven view fields are nulled; the click listeners stay attached to the views and
   * still hold the target.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mThumbnail = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mSelectedTags = null;
    target.mAddImageText = null;
    target.mContentContainer = null;
  }
}
