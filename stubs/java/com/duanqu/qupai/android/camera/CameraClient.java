// Stand-in (stubs/) for the QuPai SDK's CameraClient: the camera the recorder films with. The
// stand-in drives the device camera through android.hardware.Camera: the preview opens the camera
// of the chosen facing (switching facing while previewing reopens it), zoom and focus go to its
// parameters, and a camera that cannot be opened (none with that facing, no permission, in use)
// is reported to the error listener.
package com.duanqu.qupai.android.camera;

import android.graphics.Rect;
import android.hardware.Camera;

import com.duanqu.qupai.render.BeautyRenderer;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraClient {

    public interface OnErrorListener {
        void onError(CameraClient client, int error);
    }

    /** Error code: the camera could not be opened. */
    public static final int ERROR_OPEN = 1;

    private int cameraFacing;
    private int displayRotation;
    private int mode;
    private int contentWidth;
    private int contentHeight;
    private float zoom = 1f;
    private OnErrorListener errorListener;
    private BeautyRenderer renderer;
    private Camera camera;

    /** Switching while the preview runs reopens the preview on the other camera. */
    public void setCameraFacing(int facing) {
        boolean reopen = camera != null;
        if (reopen) {
            stopPreview();
        }
        cameraFacing = facing;
        if (reopen) {
            startPreview();
        }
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

    /** The torch is on. */
    public boolean isLightOn() {
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    /** Turns the torch on or off; a camera without one stays as it is. */
    public void setLightOn(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = params.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }

    /** Opens the camera of the chosen facing and starts its preview; a failure goes to the error listener. */
    public void startPreview() {
        if (camera != null) {
            return;
        }
        try {
            int id = findCamera(cameraFacing);
            if (id < 0) {
                throw new RuntimeException("no camera facing " + cameraFacing);
            }
            camera = Camera.open(id);
            camera.setDisplayOrientation(displayOrientation(id));
            camera.startPreview();
            applyZoom();
        } catch (RuntimeException e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            if (errorListener != null) {
                errorListener.onError(this, ERROR_OPEN);
            }
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean isPreviewing() {
        return camera != null;
    }

    /** A zoom factor from 1 (none); the camera takes the nearest of its steps below it. */
    public void setZoom(float zoom) {
        this.zoom = zoom;
        applyZoom();
    }

    /** Focuses on a point of the content, in content pixels. */
    public void autoFocus(float x, float y) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0 && contentWidth > 0 && contentHeight > 0) {
            // focus areas run from -1000 to 1000 across the preview
            int cx = Math.round(x * 2000 / contentWidth) - 1000;
            int cy = Math.round(y * 2000 / contentHeight) - 1000;
            Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
                    Math.min(1000, cx + 100), Math.min(1000, cy + 100));
            List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 1000));
            params.setFocusAreas(areas);
            camera.setParameters(params);
        }
        camera.cancelAutoFocus();
        camera.autoFocus((success, cam) -> { });
    }

    private void applyZoom() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<Integer> ratios = params.isZoomSupported() ? params.getZoomRatios() : null;
        if (ratios == null) {
            return;
        }
        int step = 0;
        for (int i = 0; i < ratios.size() && i <= params.getMaxZoom(); i++) {
            if (ratios.get(i) <= zoom * 100) {
                step = i;
            }
        }
        params.setZoom(step);
        camera.setParameters(params);
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** The clockwise turn that shows the sensor's image upright at the display rotation. */
    private int displayOrientation(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + displayRotation) % 360) % 360;
        }
        return (info.orientation - displayRotation + 360) % 360;
    }
}
