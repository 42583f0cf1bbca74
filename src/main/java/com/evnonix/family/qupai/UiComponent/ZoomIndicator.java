/*
 * Shows the zoom text for one second after the latest show call, cancelling the earlier hide task
 * each time.
 */
package com.evnonix.family.qupai.UiComponent;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the zoom factor, e.g. "1.5x", for a second after it changes.
 */
public final class ZoomIndicator {
    private final TextView textView;
    private final Runnable hide;

    public ZoomIndicator(TextView textView) {
        this.textView = textView;
        this.hide = () -> textView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    public void show(float zoom) {
        // Locale.US fixes the dot as separator; 1.46 renders as 1.5x.
        textView.setText(String.format(Locale.US, "%.1fx", zoom));
        textView.setVisibility(View.VISIBLE);
        textView.removeCallbacks(hide);
        textView.postDelayed(hide, 1000);
    }
}
