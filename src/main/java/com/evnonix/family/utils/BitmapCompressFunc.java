/*
 * Step in uploadImage's chain that turns a loaded bitmap into an Observable of JPEG bytes through
 * ImageUploader.compressBitmap.
 */
package com.evnonix.family.utils;

import android.graphics.Bitmap;
import android.util.Log;

import rx.Observable;
import rx.functions.Func1;

final class BitmapCompressFunc implements Func1<Bitmap, Observable<byte[]>> {
    @Override
    public Observable<byte[]> call(Bitmap bitmap) {
        Log.d("zhoumin", "compress");
        return ImageUploader.compressBitmap(bitmap);
    }
}
