/*
 * Deferred task that loads the bitmap for one URI through ImageUploader.loadBitmap. uploadImage
 * runs it with Async.start, and the result is null when both load attempts fail.
 */
package com.evnonix.family.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import rx.functions.Func0;

final class LoadBitmapFunc implements Func0<Bitmap> {
    final Context context;
    final Uri uri;

    LoadBitmapFunc(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Bitmap call() {
        Log.d("zhoumin", "getBitmap");
        Bitmap b = ImageUploader.loadBitmap(context, uri);
        return b;
    }
}
