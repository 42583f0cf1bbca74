package com.evnonix.family.qupai.UiComponent;

import android.content.Context;
import android.widget.ImageView;

import com.duanqu.qupai.render.BeautyRenderer;

/**
 * Switches the camera's beauty pass on and off and shows the tip for it.
 */
public final class BeautyController {
    private final BeautyRenderer renderer;
    private BeautySkinTips_TextView tipsView;
    private boolean enabled;

    public BeautyController(Context context, ImageView button, BeautyRenderer renderer) {
        this.renderer = renderer;
    }

    public void setTipsView(BeautySkinTips_TextView tipsView) {
        this.tipsView = tipsView;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        renderer.setEnabled(enabled);
    }

    /**
     * Turns beauty the other way and shows the tip. Returns true when beauty is now off, the
     * state the "closed" icon stands for.
     */
    public boolean toggle() {
        setEnabled(!enabled);
        if (tipsView != null) {
            tipsView.show(enabled);
        }
        return !enabled;
    }
}
