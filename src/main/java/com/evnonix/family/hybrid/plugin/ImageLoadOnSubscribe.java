/*
 * Loads an image from a URI through Picasso, scaled to the given size, and emits the bitmap once
 * followed by completion.
 */
package com.evnonix.family.hybrid.plugin;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

import com.squareup.picasso.Picasso;

import rx.Subscriber;

final class ImageLoadOnSubscribe implements rx.Observable.OnSubscribe {

    private final ImagePlugin plugin;
    private final Uri uri;
    private final int width;
    private final int height;

    @Override
    public void call(Object o) {
        @SuppressWarnings("unchecked")
        Subscriber subscriber = (Subscriber<Bitmap>) o;
        try {
            // get() blocks until the image is decoded, so subscribing must happen off the main
            // thread; ImagePlugin subscribes it on the io scheduler. With the 1024 defaults the
            // bitmap comes out 1024 by 1024.
            Bitmap b = Picasso.with(plugin.context).load(uri).resize(width, height).get();
            subscriber.onNext(b);
            subscriber.onCompleted();
        } catch (IOException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    private ImageLoadOnSubscribe(ImagePlugin plugin, Uri uri, int width, int height) {
        this.plugin = plugin;
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    public static rx.Observable.OnSubscribe create(ImagePlugin plugin, Uri uri, int width, int height) {
        return new ImageLoadOnSubscribe(plugin, uri, width, height);
    }
}
