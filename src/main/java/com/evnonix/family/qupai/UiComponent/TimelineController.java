/*
 * Rebuilds the bar from scratch on every clip change. All child views are removed, then each clip
 * of the project's track list becomes a positioned view sized in proportion to the maximum
 * duration, followed by a 2 px minimum-duration mark. Widths come from the layout's measured
 * width, so nothing is drawn before layout.
 */
package com.evnonix.family.qupai.UiComponent;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.duanqu.qupai.project.Clip;
import com.duanqu.qupai.recorder.ClipManager;

import java.util.List;

/**
 * Draws the recorded clips as segments of a bar whose width stands for the maximum duration, with
 * a mark at the minimum; the selected last clip is shown in red.
 */
public final class TimelineController {
    private static final int COLOR_CLIP = 0xFFFFC107;
    private static final int COLOR_SELECTED = 0xFFF44336;
    private final FrameLayout layout;
    private final ClipManager clipManager;

    public TimelineController(FrameLayout layout, ClipManager clipManager) {
        this.layout = layout;
        this.clipManager = clipManager;
        // Posted so the first drawing runs after layout, when getWidth is no longer 0.
        layout.post(this::redraw);
    }

    public void onClipListChange(ClipManager manager, int type) {
        redraw();
    }

    public void onClipChange(ClipManager manager, Clip clip) {
        redraw();
    }

    public void reset() {
        redraw();
    }

    private void redraw() {
        layout.removeAllViews();
        int width = layout.getWidth();
        float max = clipManager.getMaxDuration();
        if (width == 0 || max <= 0) {
            return;
        }
        List<Clip> clips = clipManager.getProject()._TrackList;
        long start = 0;
        for (int i = 0; i < clips.size(); i++) {
            // Nanoseconds to milliseconds. With width 600 and max 15000 ms, a 3000 ms clip starts
            // at 0 and is 120 − 2 = 118 px wide, and the next clip starts at 120.
            long ms = clips.get(i).getDurationNano() / 1000000L;
            // Only the last clip can show as selected.
            boolean selected = i == clips.size() - 1 && clipManager.isLastClipSelected();
            // a 2 px gap separates the clips
            addBar(start * width / max, Math.max(1, ms * width / max - 2), selected ? COLOR_SELECTED : COLOR_CLIP);
            start += ms;
        }
        addBar(clipManager.getMinDuration() * width / max, 2, Color.WHITE);
    }

    private void addBar(float left, float width, int color) {
        View bar = new View(layout.getContext());
        bar.setBackgroundColor(color);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) width, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = (int) left;
        layout.addView(bar, lp);
    }
}
