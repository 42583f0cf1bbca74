// Stand-in (stubs/) for the QuPai SDK's RenderTaskManager: runs the queued render tasks in order on
// the main looper, each reporting its share of the progress (start and end percent), then the
// completion with the last output's size, or an error.
package com.duanqu.qupai.render;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duanqu.qupai.frontend.android.RenderTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RenderTaskManager {

    public interface OnRenderTaskListener {
        void onRenderTaskError(int errorCode);

        void onRenderTaskProgress(int progress);

        void onRenderTaskCompletion(long fileSize);
    }

    /** Error code: an output could not be written. */
    private static final int ERROR_RENDER = 1;
    private final List<RenderTask> tasks = new ArrayList<>();
    private final List<int[]> ranges = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;
    private OnRenderTaskListener listener;
    private boolean running;
    private int next;
    private long lastSize;

    public void setOnRenderTaskListener(OnRenderTaskListener listener) {
        this.listener = listener;
    }

    /** The task reports progress from start to end (percent of the whole run). */
    public void addTask(RenderTask task, int start, int end) {
        tasks.add(task);
        ranges.add(new int[]{start, end});
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        next = 0;
        handler.post(step);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(step);
    }

    private void step() {
        if (!running) {
            return;
        }
        if (next == tasks.size()) {
            running = false;
            listener.onRenderTaskCompletion(lastSize);
            return;
        }
        int[] range = ranges.get(next);
        listener.onRenderTaskProgress(range[0]);
        try {
            lastSize = tasks.get(next).run();
        } catch (IOException e) {
            Log.w("RenderTaskManager", "render failed", e);
            running = false;
            listener.onRenderTaskError(ERROR_RENDER);
            return;
        }
        listener.onRenderTaskProgress(range[1]);
        next++;
        handler.post(step);
    }
}
