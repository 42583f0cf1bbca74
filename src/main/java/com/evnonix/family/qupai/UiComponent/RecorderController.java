package com.evnonix.family.qupai.UiComponent;

import com.duanqu.qupai.android.camera.CameraClient;
import com.duanqu.qupai.media.Recorder9;
import com.duanqu.qupai.recorder.ClipManager;

/**
 * Camera preview and clip recording of the record page: clips are recorded into the clip
 * manager's project, with progress and completion going to the feedback listener.
 */
public final class RecorderController {
    private final CameraClient cameraClient;
    private final Recorder9 recorder;

    public RecorderController(ClipManager clipManager, CameraClient cameraClient) {
        this.cameraClient = cameraClient;
        this.recorder = new Recorder9(cameraClient, clipManager);
    }

    public void setOnFeedbackListener(Recorder9.OnFeedbackListener listener) {
        recorder.setOnFeedbackListener(listener);
    }

    public void startPreview() {
        cameraClient.startPreview();
    }

    public void stopPreview() {
        cameraClient.stopPreview();
    }

    public boolean isRecording() {
        return recorder.isRecording();
    }

    public void startRecording() {
        recorder.start();
    }

    public void stopRecording() {
        recorder.stop();
    }

    public void release() {
        recorder.release();
        cameraClient.stopPreview();
    }
}
