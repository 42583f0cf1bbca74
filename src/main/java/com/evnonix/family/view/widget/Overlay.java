/*
 * Draws a translucent black mask over the screen with a transparent crop rectangle anchored at the
 * top-left, outlined in black. The mask is prebuilt as a screen-sized bitmap. setCropSize shrinks
 * the requested size until it fits the screen, rebuilds that bitmap and requests a redraw.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class Overlay extends View
{
	private int screenWidth;
	private int screenHeight;
	private int cropWidth;
	private int cropHeight;
	private Rect cropRect;
	private Context context;
	private Bitmap overlayBitmap;
	private Paint clearPaint, bitmapPaint, fillPaint, strokePaint;
	private Point center;

	public Overlay(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		
		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// The partial alpha lets the content underneath show through the mask.
		bitmapPaint.setAlpha(0x78);
		
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		fillPaint = new Paint();
		fillPaint.setColor(Color.BLACK);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.BLACK);
		
		Point size = BitmapUtils.getScreenSize(this.context);
		screenWidth = size.x;		
		screenHeight = size.y;
		
		center = new Point(screenWidth / 2, screenHeight / 2);
		rebuildBitmap();
	}
	
	private void rebuildBitmap() {
		// Steps the width down by 50 and the height by the same ratio until both fit. For
		// 1200×1200 on a 1080×1920 screen: 1150, then 1100, then 1050, using integer division.
		while(screenWidth < cropWidth || screenHeight < cropHeight) {
			cropHeight -= 50 * cropHeight / cropWidth;
			cropWidth -= 50;
		}
		
		cropRect = new Rect(0, 0, cropWidth, cropHeight);
		overlayBitmap = Bitmap.createBitmap(screenWidth + 5, screenHeight + 5, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlayBitmap);
		canvas.drawRect(0, 0, screenWidth + 5, screenHeight + 5, fillPaint);
		// The CLEAR mode turns the crop area of the bitmap transparent, which cuts the hole in the
		// mask.
		canvas.drawRect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom, clearPaint);
	}
	
	/**
	 * Each call allocates a new bitmap.
	 */
	public void setCropSize(int width, int height) {
		cropWidth = width;
		cropHeight = height;
		rebuildBitmap();
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.save();
		
		canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
		canvas.drawRect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom, strokePaint);
		
		canvas.restore();
	}
}
