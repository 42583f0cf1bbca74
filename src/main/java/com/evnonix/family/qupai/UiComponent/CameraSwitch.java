package com.evnonix.family.qupai.UiComponent;

import android.hardware.Camera;
import android.widget.ImageView;

import com.duanqu.qupai.android.camera.CameraClient;

/**
 * The switch button: flips between the back and front camera when the camera may be used. The
 * camera starts on the back one.
 */
public final class CameraSwitch {

    public interface CameraSwitchListener {
        boolean hasPermission();
    }

    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public CameraSwitch(ImageView button, CameraClient cameraClient, CameraSwitchListener listener) {
        button.setOnClickListener(v -> {
            if (listener.hasPermission()) {
                facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                        ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                cameraClient.setCameraFacing(facing);
            }
        });
    }
}
