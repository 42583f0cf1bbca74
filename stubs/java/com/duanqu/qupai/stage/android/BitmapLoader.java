// Stand-in (stubs/) for the QuPai SDK's BitmapLoader: the stage's image source (a context to load
// from); the stand-in's stage draws plain colours and loads nothing.
package com.duanqu.qupai.stage.android;

import android.content.Context;

public class BitmapLoader {
    final Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }
}
