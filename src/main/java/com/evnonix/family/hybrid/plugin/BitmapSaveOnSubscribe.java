/*
 * Writes one bitmap to a JPEG file when subscribed, on whatever thread subscribes, then reports
 * the outcome to the subscriber.
 */
package com.evnonix.family.hybrid.plugin;

import android.graphics.Bitmap;

import com.evnonix.family.utils.BitmapFileWriter;

import java.io.IOException;

import rx.Subscriber;

final class BitmapSaveOnSubscribe implements rx.Observable.OnSubscribe {

    private final Bitmap bitmap;
    private final String path;

    @Override
    public void call(Object o) {
        Bitmap bitmap = this.bitmap;
        String path = this.path;
        @SuppressWarnings("unchecked")
        Subscriber subscriber = (Subscriber<Bitmap>) o;
        try {
            BitmapFileWriter.saveJpeg(bitmap, path);
            // A single null is emitted as the done signal; the notifier downstream ignores the
            // value, so only the emission itself matters.
            subscriber.onNext(null);
            subscriber.onCompleted();
        } catch (IOException e) {
            // An IOException ends the stream with onError instead of onNext.
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    private BitmapSaveOnSubscribe(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public static rx.Observable.OnSubscribe create(Bitmap bitmap, String path) {
        return new BitmapSaveOnSubscribe(bitmap, path);
    }
}
