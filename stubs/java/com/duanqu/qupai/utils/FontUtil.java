// Stand-in (stubs/) for the QuPai SDK's FontUtil: inflates a layout in the SDK's font; the
// stand-in keeps the system font.
package com.duanqu.qupai.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class FontUtil {
    private FontUtil() {
    }

    public static View applyFontByInflate(Context context, int layout, ViewGroup parent, boolean attach) {
        return LayoutInflater.from(context).inflate(layout, parent, attach);
    }
}
