package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the picture under ImageCropper's Overlay. The picture is dragged with one finger; the part
 * lying under the crop rectangle (top-left corner, crop size) is what getCroppedBitmap returns.
 * The picture never leaves the crop rectangle uncovered where it is large enough to cover it.
 */
public class ImageTray extends View {

    private Bitmap picture;
    private int cropWidth;
    private int cropHeight;
    // Where the picture's top-left corner is drawn; zero or negative once dragged.
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;

    public ImageTray(Context context) {
        super(context);
    }

    public ImageTray(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A crop larger than the screen is shrunk in the same steps as Overlay shrinks its hole, so the
     * crop is exactly what the hole shows.
     */
    public void setCropSize(int width, int height) {
        Point screen = BitmapUtils.getScreenSize(getContext());
        while (screen.x < width || screen.y < height) {
            height -= 50 * height / width;
            width -= 50;
        }
        cropWidth = width;
        cropHeight = height;
        clampOffset();
        invalidate();
    }

    /**
     * Shows a new picture from its top-left corner.
     */
    public void setPicture(Bitmap bitmap) {
        picture = bitmap;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    /**
     * The crop-sized part of the picture under the crop rectangle, shrunk where the picture is
     * smaller than the crop size; null when there is no picture.
     */
    public Bitmap getCroppedBitmap() {
        if (picture == null) {
            return null;
        }
        int x = Math.max(0, (int) -offsetX);
        int y = Math.max(0, (int) -offsetY);
        int width = Math.min(cropWidth > 0 ? cropWidth : picture.getWidth(), picture.getWidth() - x);
        int height = Math.min(cropHeight > 0 ? cropHeight : picture.getHeight(), picture.getHeight() - y);
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(picture, x, y, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture != null && !picture.isRecycled()) {
            canvas.drawBitmap(picture, offsetX, offsetY, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picture == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetX += event.getX() - lastX;
                offsetY += event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                clampOffset();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    // Keeps the crop rectangle inside the picture: the offset runs from 0 down to crop - picture.
    private void clampOffset() {
        if (picture == null) {
            return;
        }
        offsetX = Math.min(0, Math.max(offsetX, Math.min(0, cropWidth - picture.getWidth())));
        offsetY = Math.min(0, Math.max(offsetY, Math.min(0, cropHeight - picture.getHeight())));
    }
}
