package com.evnonix.family.page.topic.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Adds zoom and pan to an ImageView. A pinch or a double tap zooms between 1x and 3x, a drag or a
 * fling moves a zoomed image, and a single tap goes to the OnViewTapListener. The image is drawn
 * through the view's image matrix: the drawable fitted to the view (base matrix) and then the
 * user's zoom and pan (supp matrix). While the image is not zoomed, or a drag reaches its left or
 * right edge, the parent (a ViewPager) may take the touch over, so pages can still be swiped.
 */
public class PhotoViewAttacher implements View.OnTouchListener, VersionedGestureDetector.OnGestureListener {

    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 2.0f;
    static final float MAX_SCALE = 3.0f;

    /**
     * Which horizontal edges of a zoomed image touch the view's edges.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private final VersionedGestureDetector scaleDragDetector;
    private final GestureDetector tapDetector;
    private OnViewTapListener viewTapListener;
    private FlingRunnable currentFling;
    private boolean zoomable = true;
    private int scrollEdge = EDGE_BOTH;

    /**
     * Reported by a single tap (not part of a double tap) on the image view.
     */
    public interface OnViewTapListener {
        /**
         * x and y are the tap position in the view.
         */
        void onViewTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        Context context = imageView.getContext();
        scaleDragDetector = VersionedGestureDetector.newInstance(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomable) {
                    return false;
                }
                // 1x -> 2x -> 3x -> back to 1x, around the tapped point.
                float scale = getScale();
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                scaleBy(target / scale, e.getX(), e.getY());
                return true;
            }
        });
        update();
    }

    public final void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * Turning zoom off fits the image again; taps are still reported.
     */
    public final void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            cancelFling();
            suppMatrix.reset();
            applyMatrix();
        }
    }

    /**
     * The user's zoom: 1 when the image is just fitted to the view.
     */
    public final float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Fits the current drawable to the current view size and drops any zoom and pan. Call it when
     * the drawable or the view size changes.
     */
    public final void update() {
        cancelFling();
        baseMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        applyMatrix();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelFling();
            // A zoomed image keeps the drag for itself; at 1x the parent may page.
            ViewParent parent = imageView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(zoomable && getScale() > MIN_SCALE);
            }
        }
        tapDetector.onTouchEvent(event);
        if (zoomable) {
            scaleDragDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDragDetector.isInProgress()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        // Dragging further past an edge (or an image that fits the width) hands the touch to the
        // parent.
        ViewParent parent = imageView.getParent();
        if (parent != null && (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        cancelFling();
        currentFling = new FlingRunnable(imageView.getContext());
        if (currentFling.start((int) velocityX, (int) velocityY)) {
            imageView.post(currentFling);
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        if (target != scale) {
            scaleBy(target / scale, focusX, focusY);
        }
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.cancel();
            currentFling = null;
        }
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Where the drawable is drawn in the view, or null with no sized drawable.
     */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private void applyMatrix() {
        checkBounds();
        imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * Keeps the image in view: a side smaller than the view is centred, a larger one may not leave
     * a gap at either end.
     */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            scrollEdge = EDGE_BOTH;
            return;
        }
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        float deltaX;
        float deltaY;
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        } else {
            deltaY = 0;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            deltaX = 0;
            scrollEdge = EDGE_NONE;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Moves a zoomed image on after a fling, one step per animation frame. The scroller runs over
     * the scroll offset, i.e. how far the image's left and top are outside the view.
     */
    private final class FlingRunnable implements Runnable {
        private final FlingScroller scroller;
        private int currentX;
        private int currentY;

        FlingRunnable(Context context) {
            scroller = FlingScroller.getScroller(context);
        }

        /**
         * False when the image fits the view both ways, so there is nothing to move.
         */
        boolean start(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return false;
            }
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = rect.width() > viewWidth ? Math.round(rect.width() - viewWidth) : startX;
            int minX = rect.width() > viewWidth ? 0 : startX;
            int maxY = rect.height() > viewHeight ? Math.round(rect.height() - viewHeight) : startY;
            int minY = rect.height() > viewHeight ? 0 : startY;
            if (minX == maxX && minY == maxY) {
                return false;
            }
            currentX = startX;
            currentY = startY;
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            return true;
        }

        void cancel() {
            scroller.forceFinished();
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                applyMatrix();
                currentX = newX;
                currentY = newY;
                imageView.postOnAnimation(this);
            }
        }
    }
}
