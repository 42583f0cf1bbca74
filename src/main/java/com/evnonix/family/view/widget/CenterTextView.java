package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Draws its text through a StaticLayout centred across the full view width instead of TextView's
 * own drawing.
 */
public class CenterTextView extends TextView {

	private StaticLayout layout;

	private TextPaint paint;

	public CenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Text, size and colour are captured on each size change, and again when text or colour change.
		buildLayout();
	}

	private void buildLayout() {
		paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paint.setTextSize(getTextSize());
		paint.setColor(getCurrentTextColor());
		layout = new StaticLayout(getText(), paint, getWidth(),
				Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Relies on onSizeChanged having run, since that is where layout is first filled.
		if (paint.getColor() != getCurrentTextColor() || !TextUtils.equals(layout.getText(), getText())) {
			buildLayout();
		}
		layout.draw(canvas);
	}
}
