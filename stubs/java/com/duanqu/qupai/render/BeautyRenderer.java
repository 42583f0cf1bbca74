// Stand-in (stubs/) for the QuPai SDK's BeautyRenderer: the camera's skin-smoothing pass, here
// only switched on and off.
package com.duanqu.qupai.render;

import android.content.res.AssetManager;

public class BeautyRenderer {
    private final AssetManager assets;
    private boolean enabled;

    public BeautyRenderer(AssetManager assets) {
        this.assets = assets;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
