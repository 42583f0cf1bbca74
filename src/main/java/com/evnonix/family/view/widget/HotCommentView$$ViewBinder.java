/*
 * Connects HotCommentView's mTextViewComment field to the TextView with id TextViewComment: bind
 * looks up that view as required, casts it and stores it, and unbind clears the field again.
 */
package com.evnonix.family.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.family.R;

public class HotCommentView$$ViewBinder<T extends HotCommentView> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.TextViewComment, "field 'mTextViewComment'");
		target.mTextViewComment = finder.castView(view, R.id.TextViewComment, "field 'mTextViewComment'");
	}

	@Override public void unbind(T target) {
		target.mTextViewComment = null;
	}
}
