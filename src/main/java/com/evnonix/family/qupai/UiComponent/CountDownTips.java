/*
 * Runs a three-step countdown on the main thread, with remaining as its only state: above zero
 * means a count is running. start shows 3 and posts tick once a second. At zero the overlay hides,
 * the recorder starts, and then the listener hears of it. cancel zeroes remaining and drops the
 * pending tick.
 */
package com.evnonix.family.qupai.UiComponent;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Counts 3, 2, 1 (one second each) over the preview, then starts recording.
 */
public final class CountDownTips {

    public interface OnRecorderListener {
        /** Recording was started by the countdown. */
        void startRecord();

        boolean hasPermission();
    }

    private static final int SECONDS = 3;
    private final TextView textView;
    private final LinearLayout layout;
    private final RecorderController recorderController;
    private final OnRecorderListener listener;
    private final Runnable tick = this::tick;
    private int remaining;

    public CountDownTips(TextView textView, LinearLayout layout, Context context,
                         RecorderController recorderController, OnRecorderListener listener) {
        this.textView = textView;
        this.layout = layout;
        this.recorderController = recorderController;
        this.listener = listener;
        layout.setVisibility(View.GONE);
    }

    public boolean isCounting() {
        return remaining > 0;
    }

    /** Returns false when the countdown cannot start (no camera, or already recording). */
    public boolean start() {
        // Callers check isCounting first, as CountDownController does.
        if (!listener.hasPermission() || recorderController.isRecording()) {
            return false;
        }
        remaining = SECONDS;
        layout.setVisibility(View.VISIBLE);
        textView.setText(String.valueOf(remaining));
        layout.postDelayed(tick, 1000);
        return true;
    }

    public void cancel() {
        remaining = 0;
        // Removing the one stored tick Runnable ends the chain, so no recording starts after a
        // cancel.
        layout.removeCallbacks(tick);
        layout.setVisibility(View.GONE);
    }

    private void tick() {
        // Timeline from start: 3 at 0 s, 2 at 1 s, 1 at 2 s, recording at 3 s.
        remaining--;
        if (remaining > 0) {
            textView.setText(String.valueOf(remaining));
            layout.postDelayed(tick, 1000);
            return;
        }
        layout.setVisibility(View.GONE);
        recorderController.startRecording();
        listener.startRecord();
    }
}
