// Stand-in (stubs/) for the QuPai SDK's ShareableBitmap: an extracted frame, released when done.
package com.duanqu.qupai.media;

import android.graphics.Bitmap;

public class ShareableBitmap {
    private Bitmap data;

    ShareableBitmap(Bitmap data) {
        this.data = data;
    }

    public Bitmap getData() {
        return data;
    }

    public void release() {
        if (data != null) {
            data.recycle();
            data = null;
        }
    }
}
