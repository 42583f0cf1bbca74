/*
 * Shows a short beauty on/off tip for 1.5 seconds on each permitted show call; one stored hide
 * task is cancelled and reposted, so repeated calls keep the tip up 1.5 s past the last one.
 */
package com.evnonix.family.qupai.UiComponent;

import android.view.View;
import android.widget.TextView;

/**
 * Briefly tells whether beauty (skin smoothing) is on, when the camera may be used.
 */
public final class BeautySkinTips_TextView {

    public interface BeautySkinListener {
        boolean hasPermission();
    }

    private final TextView textView;
    private final BeautySkinListener listener;
    private final Runnable hide;

    public BeautySkinTips_TextView(TextView textView, BeautySkinListener listener) {
        this.textView = textView;
        this.listener = listener;
        this.hide = () -> textView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    /**
     * Without permission nothing is shown at all.
     */
    public void show(boolean enabled) {
        if (!listener.hasPermission()) {
            return;
        }
        textView.setText(enabled ? "美颜已开启" : "美颜已关闭");
        textView.setVisibility(View.VISIBLE);
        textView.removeCallbacks(hide);
        textView.postDelayed(hide, 1500);
    }
}
