// Stand-in (stubs/) for the QuPai SDK's Recorder9: records clips from the camera into the clip
// manager's project. Lengths come from the real time between start and stop; progress is
// reported every 50 ms and the limit once the maximum total is reached.
package com.duanqu.qupai.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.duanqu.qupai.android.camera.CameraClient;
import com.duanqu.qupai.recorder.ClipManager;
import com.duanqu.qupai.recorder.RecorderTask;

import java.io.IOException;

public class Recorder9 {

    public interface OnFeedbackListener {
        void onProgress(Recorder9 recorder, long duration);

        void onLimitReached(Recorder9 recorder, long duration);

        void OnCompletion(Recorder9 recorder);

        void onError(Recorder9 recorder, Throwable e);

        void OnRecorderTaskCompletion(Recorder9 recorder, RecorderTask task);
    }

    private static final long TICK_MS = 50;
    private final CameraClient camera;
    private final ClipManager clips;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private OnFeedbackListener listener;
    private RecorderTask task;
    private long startTime;
    private boolean limitReported;

    public Recorder9(CameraClient camera, ClipManager clips) {
        this.camera = camera;
        this.clips = clips;
    }

    public void setOnFeedbackListener(OnFeedbackListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return task != null;
    }

    public void start() {
        if (task != null) {
            return;
        }
        if (!camera.isPreviewing()) {
            listener.onError(this, new IllegalStateException("camera is not open"));
            return;
        }
        if (clips.getMaxDuration() > 0 && clips.getDuration() >= clips.getMaxDuration()) {
            listener.onLimitReached(this, clips.getDuration());
            return;
        }
        // The clips are filmed at the camera's content size, which becomes the project's canvas.
        if (clips.getProject().getCanvasWidth() == 0 || clips.getProject().getCanvasHeight() == 0) {
            clips.getProject().setCanvasSize(camera.getContentWidth(), camera.getContentHeight());
        }
        task = clips.newRecorderTask();
        startTime = SystemClock.uptimeMillis();
        limitReported = false;
        handler.postDelayed(tick, TICK_MS);
    }

    private void tick() {
        if (task == null) {
            return;
        }
        int total = clips.updateRecorderTask(task, SystemClock.uptimeMillis() - startTime);
        listener.onProgress(this, total);
        if (clips.getMaxDuration() > 0 && total >= clips.getMaxDuration() && !limitReported) {
            limitReported = true;
            listener.onLimitReached(this, total);
        }
        if (task != null) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    /** Ends the clip at the time elapsed since start and writes its file. */
    public void stop() {
        if (task == null) {
            return;
        }
        handler.removeCallbacks(tick);
        RecorderTask done = task;
        task = null;
        clips.updateRecorderTask(done, SystemClock.uptimeMillis() - startTime);
        try {
            clips.finishRecorderTask(done);
        } catch (IOException e) {
            listener.onError(this, e);
            return;
        }
        listener.OnRecorderTaskCompletion(this, done);
        listener.OnCompletion(this);
    }

    public void release() {
        stop();
        listener = null;
    }
}
