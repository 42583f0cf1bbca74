/*
 * Connects a ListViewDraftItem to views in its hierarchy. It stores the face image and the time
 * text in the item's fields, and routes clicks on the face, delete and issue views to the item's
 * single onClick. bind must run before those fields are read. unbind clears only the two fields
 * and leaves the click listeners attached.
 */
package com.evnonix.family.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class ListViewDraftItem$$ViewBinder<T extends ListViewDraftItem>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description strings name the bound field or method, and ButterKnife puts them in the
		// error it raises when a required view is missing.
		view = finder.findRequiredView(source, R.id.ImageViewFace,
				"field 'mImageViewFace' and method 'onClick'");
		target.mImageViewFace = finder.castView(view, R.id.ImageViewFace,
				"field 'mImageViewFace'");
		// A debouncing listener drops clicks that arrive before the previous one has finished
		// dispatching.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.TextViewTime,
				"field 'mTextViewTime'");
		target.mTextViewTime = finder.castView(view, R.id.TextViewTime,
				"field 'mTextViewTime'");
		view = finder.findRequiredView(source, R.id.ButtonDelete,
				"method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ButtonIssue,
				"method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.mImageViewFace = null;
		target.mTextViewTime = null;
	}
}
