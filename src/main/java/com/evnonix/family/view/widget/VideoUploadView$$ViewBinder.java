/*
 * Binds VideoUploadView's fourteen annotated fields to views found in source by id and wires six
 * of them to the target's onClick. unbind nulls those same fields. The bind runs in the order the
 * fields are declared, but each lookup stands alone, so the order has no effect on the result.
 */
package com.evnonix.family.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.family.R;

public class VideoUploadView$$ViewBinder<T extends VideoUploadView> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws when the id is absent from source, putting the description
		// string into the message. A layout change that drops any of these ids fails here during
		// bind rather than later in use.
		target.mViewTop = finder.findRequiredView(source, R.id.ViewTop, "field 'mViewTop'");
		// castView casts the found view to the field's declared type, here ImageView, and throws
		// with the same description when the view has another type.
		target.mFace = finder.castView((View) finder.findRequiredView(source, R.id.Face, "field 'mFace'"), R.id.Face, "field 'mFace'");
		target.mTips = finder.castView((View) finder.findRequiredView(source, R.id.Tips, "field 'mTips'"), R.id.Tips, "field 'mTips'");
		// One local variable is reused for each clickable child, so the same found View receives
		// both the field assignment and its click listener.
		View view;
		view = finder.findRequiredView(source, R.id.ShareWxFriend, "field 'mShareWxFriend' and method 'onClick'");
		target.mShareWxFriend = finder.castView(view, R.id.ShareWxFriend, "field 'mShareWxFriend'");
		// DebouncingOnClickListener ignores further clicks on any debounced view until the
		// re-enable it posts to the main thread runs, so a quick double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ShareWxCircle, "field 'mShareWxCircle' and method 'onClick'");
		target.mShareWxCircle = finder.castView(view, R.id.ShareWxCircle, "field 'mShareWxCircle'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ShareSina, "field 'mShareSina' and method 'onClick'");
		target.mShareSina = finder.castView(view, R.id.ShareSina, "field 'mShareSina'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ShareQQ, "field 'mShareQQ' and method 'onClick'");
		target.mShareQQ = finder.castView(view, R.id.ShareQQ, "field 'mShareQQ'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View v) {
				target.onClick(v);
			}
		});
		// mLayoutShare, mLayoutResult, mProgressBar and mLayoutProgress take no listener;
		// VideoUploadView toggles their visibility and progress directly.
		target.mLayoutShare = finder.castView((View) finder.findRequiredView(source, R.id.LayoutShare, "field 'mLayoutShare'"), R.id.LayoutShare, "field 'mLayoutShare'");
		view = finder.findRequiredView(source, R.id.Close, "field 'mClose' and method 'onClick'");
		target.mClose = finder.castView(view, R.id.Close, "field 'mClose'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mLayoutResult = finder.castView((View) finder.findRequiredView(source, R.id.LayoutResult, "field 'mLayoutResult'"), R.id.LayoutResult, "field 'mLayoutResult'");
		target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.ProgressBar, "field 'mProgressBar'"), R.id.ProgressBar, "field 'mProgressBar'");
		target.mLayoutProgress = finder.castView((View) finder.findRequiredView(source, R.id.LayoutProgress, "field 'mLayoutProgress'"), R.id.LayoutProgress, "field 'mLayoutProgress'");
		target.mViewBottom = finder.findRequiredView(source, R.id.ViewBottom, "field 'mViewBottom'");
		// mCheck is a TextView yet shares the same onClick, which tells the six clickable views
		// apart by id.
		view = finder.findRequiredView(source, R.id.Check, "field 'mCheck' and method 'onClick'");
		target.mCheck = finder.castView(view, R.id.Check, "field 'mCheck'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	/**
	 * Clears every bound field so the target stops referencing the views; the listeners set in
	 * bind stay on the views themselves.
	 */
	@Override public void unbind(T target) {
		target.mViewTop = null;
		target.mFace = null;
		target.mTips = null;
		target.mShareWxFriend = null;
		target.mShareWxCircle = null;
		target.mShareSina = null;
		target.mShareQQ = null;
		target.mLayoutShare = null;
		target.mClose = null;
		target.mLayoutResult = null;
		target.mProgressBar = null;
		target.mLayoutProgress = null;
		target.mViewBottom = null;
		target.mCheck = null;
	}
}
