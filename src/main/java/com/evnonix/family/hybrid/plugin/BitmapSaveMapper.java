/*
 * Maps each decoded bitmap to an observable that writes it as a JPEG to the path given at
 * creation. It is used with flatMap, so the write runs inside the same chain and the save's single
 * emission flows on downstream.
 */
package com.evnonix.family.hybrid.plugin;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class BitmapSaveMapper implements Func1 {

    private final ImagePlugin plugin;
    private final String path;

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object b) {
        Bitmap bitmap = (Bitmap) b;
        String path = this.path;
        return rx.Observable.create(BitmapSaveOnSubscribe.create(bitmap, path));
    }

    private BitmapSaveMapper(ImagePlugin plugin, String path) {
        this.plugin = plugin;
        this.path = path;
    }

    public static Func1 create(ImagePlugin plugin, String path) {
        return new BitmapSaveMapper(plugin, path);
    }
}
