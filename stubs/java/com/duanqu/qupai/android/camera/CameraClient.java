// Stand-in (stubs/) for the QuPai SDK's CameraClient: the camera the recorder films with. The
// stand-in has no device: opening the preview always succeeds (there is no failure to report to
// the error listener), and facing, zoom, focus point and light are kept as state.
package com.duanqu.qupai.android.camera;

import com.duanqu.qupai.render.BeautyRenderer;

public class CameraClient {

    public interface OnErrorListener {
        void onError(CameraClient client, int error);
    }

    private int cameraFacing;
    private int displayRotation;
    private int mode;
    private int contentWidth;
    private int contentHeight;
    private float zoom = 1f;
    private float focusX;
    private float focusY;
    private boolean lightOn;
    private boolean previewing;
    private OnErrorListener errorListener;
    private BeautyRenderer renderer;

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
        lightOn = false;
    }

    public void setDisplayRotation(int rotation) {
        displayRotation = rotation;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setRendererCallback(BeautyRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /** Focuses on a point of the content, in content pixels. */
    public void autoFocus(float x, float y) {
        focusX = x;
        focusY = y;
    }
}
