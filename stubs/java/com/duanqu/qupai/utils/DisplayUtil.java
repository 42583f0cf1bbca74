// Stand-in (stubs/) for the QuPai SDK's DisplayUtil: the screen rotation in degrees.
package com.duanqu.qupai.utils;

import android.app.Activity;
import android.view.Surface;

public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
