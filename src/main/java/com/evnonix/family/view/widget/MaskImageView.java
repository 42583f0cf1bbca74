package com.evnonix.family.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evnonix.family.R;

/**
 * Image view that paints its drawable through a mask drawn by the subclass,
 * with an optional border.
 */
public abstract class MaskImageView extends ImageView {

	private Paint maskPaint;
	private Paint borderPaint;
	private Matrix shaderMatrix;
	private int bitmapHeight;
	private int bitmapWidth;
	private boolean borderEnabled = false;
	private int borderWidth = 10;
	private int borderColor = Color.WHITE;

	public MaskImageView(Context context) {
		super(context);
		initPaints();
	}

	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initPaints();
		readAttributes(attrs);
	}

	public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
		readAttributes(attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}

		// measure the drawable
		if (getDrawable() == null) {
			bitmapWidth = -1;
			bitmapWidth = -1;
		} else {
			bitmapWidth = getDrawable().getIntrinsicWidth();
			bitmapHeight = getDrawable().getIntrinsicHeight();
			if (bitmapWidth < 0) {
				bitmapWidth = getInnerWidth();
			}
			if (bitmapHeight < 0) {
				bitmapHeight = getInnerHeight();
			}
		}

		// resize matrix

		if (bitmapWidth >= 0 && bitmapHeight >= 0) {
			float scaleWidth = getWidth() * 1.0f / bitmapWidth;
			float scaleHeight = getHeight() * 1.0f / bitmapHeight;
			if (scaleWidth > scaleHeight) {
				float scale = scaleWidth; // 以宽度为基准缩放
				shaderMatrix.setScale(scale, scale);
				float dy = (scale * bitmapHeight - getHeight()) / 2;
				shaderMatrix.postTranslate(0, -dy);
			} else {
				float scale = scaleHeight; // 以高度为基准缩放
				shaderMatrix.setScale(scale, scale);
				float dx = (scale * bitmapWidth - getWidth()) / 2;
				shaderMatrix.postTranslate(-dx, 0);
			}
		}

		// create shader
		Paint paint = maskPaint;
		Drawable drawable = getDrawable();
		Bitmap bitmap;
		if (drawable == null) {
			bitmap = null;
		} else if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvasTmp = new Canvas(bitmap);
			drawable.draw(canvasTmp);
		}
		BitmapShader shader;
		if (bitmap == null) {
			shader = null;
		} else {
			shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			shader.setLocalMatrix(shaderMatrix);
		}
		paint.setShader(shader);

		drawMask(canvas, maskPaint);

		if (borderEnabled) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setStyle(Paint.Style.STROKE);
			drawBorder(canvas, borderPaint);
		}
	}

	public final boolean isBorderEnabled() {
		return this.borderEnabled;
	}

	public final int getBorderWidth() {
		return this.borderWidth;
	}

	private void initPaints() {
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setDither(true);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setDither(true);

		shaderMatrix = new Matrix();
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray attributes = getContext().obtainStyledAttributes(attrs,
				R.styleable.MaskImageView);
		this.borderEnabled = attributes.getBoolean(0, false);
		this.borderWidth = attributes.getDimensionPixelSize(1, 10);
		this.borderColor = attributes.getColor(2, Color.WHITE);
		attributes.recycle();
	}

	protected final int getInnerWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight()
				- (borderEnabled ? 2 * borderWidth : 0);
	}

	protected final int getInnerHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom()
				- (borderEnabled ? 2 * borderWidth : 0);
	}

	/**
	 * the subclass can get the view's width and height via {@link #getInnerWidth()} and {@link #getInnerHeight()} functions, and should
	 * draw the mask usting {@link #maskPaint}, remember, the oringin is the left-top  corner
	 */
	protected abstract void drawMask(Canvas canvas, Paint maskPaint);

	/**
	 * the subclass can get the view's width and height via {@link #getInnerWidth()} and {@link #getInnerHeight()} functions, and should
	 * draw the mask border usting {@link #borderPaint}, remember, the oringin is the left-top  corner, the border width has offset
	 */
	protected abstract void drawBorder(Canvas canvas, Paint paint);
}
