package com.evnonix.family.qupai.editor;

import android.view.ViewGroup;

/**
 * Sizes a video surface for its box. applyTo covers the container (the overflow can be panned and
 * cropped, as on the trim page); apply fits the content inside the display (as on the editor).
 */
public final class SurfaceLayoutHelper {
    private int containerWidth;
    private int containerHeight;
    private int videoWidth;
    private int videoHeight;

    public SurfaceLayoutHelper setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
        return this;
    }

    public SurfaceLayoutHelper setDisplaySize(int width, int height) {
        return setContainerSize(width, height);
    }

    public SurfaceLayoutHelper setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        return this;
    }

    public SurfaceLayoutHelper setContentSize(int width, int height) {
        return setVideoSize(width, height);
    }

    public void applyTo(ViewGroup.LayoutParams lp) {
        scale(lp, true);
    }

    public void apply(ViewGroup.LayoutParams lp) {
        scale(lp, false);
    }

    private void scale(ViewGroup.LayoutParams lp, boolean cover) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            lp.width = containerWidth;
            lp.height = containerHeight;
            return;
        }
        float sx = (float) containerWidth / videoWidth;
        float sy = (float) containerHeight / videoHeight;
        float s = cover ? Math.max(sx, sy) : Math.min(sx, sy);
        lp.width = Math.round(videoWidth * s);
        lp.height = Math.round(videoHeight * s);
    }
}
