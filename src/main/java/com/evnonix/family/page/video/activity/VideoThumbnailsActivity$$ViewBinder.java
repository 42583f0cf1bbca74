/*
 * ButterKnife view binder for VideoThumbnailsActivity. bind stores four views in fields: Preview,
 * HorizontalListView, LayoutTips and Next. It sets debounced listeners on Next, Back, OpenSource
 * and Close, and all four call the same onClick(View). unbind clears only the four fields.
 */
package com.evnonix.family.page.video.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;
import com.evnonix.family.view.widget.HorizontalListView;

public class VideoThumbnailsActivity$$ViewBinder<T extends VideoThumbnailsActivity> implements ButterKnife.ViewBinder<T> {
	  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
	    View view;
	    // Each required lookup throws if the id is absent from the layout; the text only describes
	    // the field in that error.
	    view = finder.findRequiredView(source, R.id.Preview, "field 'mPreview'");
	    target.mPreview = finder.castView(view, R.id.Preview, "field 'mPreview'");
	    view = finder.findRequiredView(source, R.id.HorizontalListView, "field 'mHorizontalListView'");
	    target.mHorizontalListView = finder.castView(view, R.id.HorizontalListView, "field 'mHorizontalListView'");
	    view = finder.findRequiredView(source, R.id.LayoutTips, "field 'mLayoutTips'");
	    target.mLayoutTips = finder.castView(view, R.id.LayoutTips, "field 'mLayoutTips'");
	    view = finder.findRequiredView(source, R.id.Next, "field 'mNext' and method 'onClick'");
	    target.mNext = finder.castView(view, R.id.Next, "field 'mNext'");
	    // Every listener hands over the clicked view, so one onClick(View) has to tell the four
	    // buttons apart by that argument.
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override public final void doClick(View clicked) {
	        target.onClick(clicked);
	      }
	    });
	    // Back, OpenSource and Close are bound only for clicks and get no field, so unbind has
	    // nothing of theirs to clear.
	    view = finder.findRequiredView(source, R.id.Back, "method 'onClick'");
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override public final void doClick(View clicked) {
	        target.onClick(clicked);
	      }
	    });
	    view = finder.findRequiredView(source, R.id.OpenSource, "method 'onClick'");
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override public final void doClick(View clicked) {
	        target.onClick(clicked);
	      }
	    });
	    view = finder.findRequiredView(source, R.id.Close, "method 'onClick'");
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override public final void doClick(View clicked) {
	        target.onClick(clicked);
	      }
	    });
	  }


	  /**
	   * Listeners stay attached to their views; only field references are nulled.
	   */
	  @Override public void unbind(T target) {
	    target.mPreview = null;
	    target.mHorizontalListView = null;
	    target.mLayoutTips = null;
	    target.mNext = null;
	  }
}
