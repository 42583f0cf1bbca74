/*
 * An edit text that shows a clear icon at its right end while it is focused and non-empty, and
 * empties the field when that icon is tapped. It installs itself as its own touch, focus and text
 * listener. Listeners set by callers are stored instead, so focus changes are always forwarded,
 * and touches are forwarded unless they land on the visible icon.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evnonix.family.R;

/**
 * 可快速清空内容的輸入框
 * 
 */
public class ClearableEditText extends AppCompatEditText implements
		TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

	private Drawable clearIcon;

	private OnTouchListener touchListener;

	private OnFocusChangeListener focusChangeListener;

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		focusChangeListener = l;
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		touchListener = l;
	}

	public ClearableEditText(Context context) {
		super(context);
		initClearIcon(context);
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClearIcon(context);
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon(context);
	}

	private void initClearIcon(Context context) {
		Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(context,
				R.drawable.icon_clear));
		DrawableCompat.setTint(icon, getCurrentHintTextColor());
		clearIcon = icon;
		// Both sides use the intrinsic height, so the icon is laid out square.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(),
				clearIcon.getIntrinsicHeight());

		setClearIconVisible(false);
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}

		if (focusChangeListener != null) {
			focusChangeListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The icon zone starts at the width minus the right padding minus the icon width. With
		// width 300, padding 10 and an icon of 40, any x above 250 hits it.
		final int clearEndX = (int) event.getX();
		final boolean clearEnd = clearEndX > getWidth() - getPaddingRight()
				- clearIcon.getIntrinsicWidth();

		boolean consume = false;
		// While the icon shows, every event in its zone is consumed, so the caller's listener sees
		// none of them. The text is cleared only on ACTION_UP, and the cleared text then hides the
		// icon through onTextChanged.
		if (clearIcon.isVisible() && clearEnd) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setError(null);
				setText("");
			}
			consume = true;
		} else if (touchListener != null) {
			consume = touchListener.onTouch(v, event);
		}
		return consume;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Only changes made while focused update the icon, so setText on an unfocused field does
		// not show it.
		if (isFocused()) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void setClearIconVisible(boolean visible) {
		// onTouch checks the drawable's own visible flag. The left, top and bottom compound
		// drawables are kept as they are.
		clearIcon.setVisible(visible, false);
		final Drawable[] cd = getCompoundDrawables();
		setCompoundDrawables(cd[0], cd[1], visible ? clearIcon : null, cd[3]);
	}

}
