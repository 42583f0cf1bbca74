/*
 * Deferred task that encodes one bitmap as a JPEG at quality 85 and returns the bytes.
 * ImageUploader.compressBitmap runs it through Async.start, so the work happens off the caller's
 * thread.
 */
package com.evnonix.family.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import rx.functions.Func0;

final class BitmapCompressCall implements Func0<byte[]> {
    private final Bitmap bitmap;

    private BitmapCompressCall(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Func0<byte[]> create(Bitmap bitmap) {
        return new BitmapCompressCall(bitmap);
    }

    @Override
    public byte[] call() {
        Bitmap bitmap = this.bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        Log.d("zhoumin", "bitmap.getHeight()=" + bitmap.getHeight() + "  bitmap.getWidth()=" + bitmap.getWidth());
        // The bitmap is recycled once it is encoded, so callers must not draw or reuse it after
        // this call.
        bitmap.recycle();
        return out.toByteArray();
    }
}
