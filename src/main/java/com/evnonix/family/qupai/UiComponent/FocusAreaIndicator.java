package com.evnonix.family.qupai.UiComponent;

import android.view.View;

/**
 * Shows the focus frame centred on the tapped point (in the parent's coordinates) for a second.
 */
public final class FocusAreaIndicator {
    private final View view;
    private final Runnable hide;

    public FocusAreaIndicator(View view) {
        this.view = view;
        this.hide = () -> view.setVisibility(View.INVISIBLE);
        view.setVisibility(View.INVISIBLE);
    }

    public void showAt(float x, float y) {
        view.setX(x - view.getWidth() / 2f);
        view.setY(y - view.getHeight() / 2f);
        view.setVisibility(View.VISIBLE);
        view.removeCallbacks(hide);
        view.postDelayed(hide, 1000);
    }
}
