/*
 * Turns touches on the camera preview into zoom and focus calls. One touch listener feeds every
 * event to a scale detector, and also to a tap detector when no pinch is in progress. Pinches
 * multiply a stored zoom clamped to 1–4 and pass it to the camera and the optional zoom indicator.
 * Taps are scaled into video pixels for autofocus and shown by the optional focus indicator.
 */
package com.evnonix.family.qupai.UiComponent;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import com.duanqu.qupai.android.camera.CameraClient;

/**
 * Gestures on the preview: pinch zooms the camera (1x to 4x), a tap focuses on that point.
 */
public final class PreviewGestureController {
    private static final float MAX_ZOOM = 4f;
    private final SurfaceView surfaceView;
    private final int videoWidth;
    private final int videoHeight;
    private final CameraClient cameraClient;
    private ZoomIndicator zoomIndicator;
    private FocusAreaIndicator focusAreaIndicator;
    private float zoom = 1f;

    public PreviewGestureController(SurfaceView surfaceView, int videoWidth, int videoHeight, CameraClient cameraClient) {
        this.surfaceView = surfaceView;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.cameraClient = cameraClient;
        ScaleGestureDetector scale = new ScaleGestureDetector(surfaceView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        onZoom(detector.getScaleFactor());
                        return true;
                    }
                });
        GestureDetector tap = new GestureDetector(surfaceView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
        surfaceView.setOnTouchListener((v, event) -> {
            scale.onTouchEvent(event);
            // Keeping events from the tap detector during a pinch stops a pinch from also
            // focusing.
            if (!scale.isInProgress()) {
                tap.onTouchEvent(event);
            }
            // Consuming every event keeps the rest of each gesture coming to this listener.
            return true;
        });
    }

    public void setZoomIndicator(ZoomIndicator zoomIndicator) {
        this.zoomIndicator = zoomIndicator;
    }

    public void setFocusAreaIndicator(FocusAreaIndicator focusAreaIndicator) {
        this.focusAreaIndicator = focusAreaIndicator;
    }

    private void onZoom(float factor) {
        // Example: zoom 3.5 with factor 1.5 gives 5.25, clamped to 4; zoom 1 with factor 0.8 stays
        // 1.
        zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        cameraClient.setZoom(zoom);
        if (zoomIndicator != null) {
            zoomIndicator.show(zoom);
        }
    }

    /** The tap is mapped from view to content pixels for the camera. */
    private void onTap(float x, float y) {
        // Skipped while the view has no size, since the mapping divides by it.
        if (surfaceView.getWidth() > 0 && surfaceView.getHeight() > 0) {
            // Example: a 1080 px wide view and 480 px wide video map a tap at x 540 to 240.
            cameraClient.autoFocus(x * videoWidth / surfaceView.getWidth(), y * videoHeight / surfaceView.getHeight());
        }
        if (focusAreaIndicator != null) {
            // Adding the view's left and top puts the point in the parent's coordinates, which is
            // what FocusAreaIndicator expects.
            focusAreaIndicator.showAt(surfaceView.getLeft() + x, surfaceView.getTop() + y);
        }
    }
}
