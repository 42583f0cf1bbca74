/*
 * Draws one circle for a MaskImageView, used as both mask and border. The radius is half the
 * smaller inner side, and the centre sits one radius in from the top-left corner, after the
 * padding and, when enabled, the border width.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CircleMaskImageView extends MaskImageView {

	public CircleMaskImageView(Context context) {
		super(context);
	}

	public CircleMaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public CircleMaskImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected final void drawMask(Canvas canvas, Paint defaultPaint) {
		drawCircleMask(canvas, defaultPaint);
	}

	@Override
	protected final void drawBorder(Canvas canvas, Paint defaultPaint) {
		drawCircleMask(canvas, defaultPaint);
	}

	private void drawCircleMask(Canvas canvas, Paint defaultPaint) {
		// Example: an inner area of 100x80 with paddingLeft 4 and an enabled border of 2 gives
		// radius 40 and x = 4 + 2 + 40 = 46. Along the longer side the circle sits at the start,
		// not the middle.
		float radius = (getInnerWidth() > getInnerHeight() ? getInnerHeight()
				: getInnerWidth()) / 2f;
		float x = getPaddingLeft() + (isBorderEnabled() ? getBorderWidth() : 0)
				+ radius;
		float y = getPaddingTop() + (isBorderEnabled() ? getBorderWidth() : 0)
				+ radius;
		canvas.drawCircle(x, y, radius, defaultPaint);
	}
}
