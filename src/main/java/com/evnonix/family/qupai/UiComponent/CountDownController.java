package com.evnonix.family.qupai.UiComponent;

import android.widget.ImageView;

/**
 * The countdown button: starts the countdown, or stops one that is running. The button is
 * activated while counting.
 */
public final class CountDownController {
    private final ImageView button;
    private final CountDownTips tips;

    public CountDownController(ImageView button, CountDownTips tips) {
        this.button = button;
        this.tips = tips;
        button.setOnClickListener(v -> {
            if (tips.isCounting()) {
                cancel();
            } else {
                button.setActivated(tips.start());
            }
        });
    }

    public void cancel() {
        tips.cancel();
        button.setActivated(false);
    }
}
