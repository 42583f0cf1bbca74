// Stand-in (stubs/) for the QuPai SDK's Thumbnailer: hands back an image of the stage at a time,
// on the given looper. The stand-in draws a plain colour of the requested size, shaded by time;
// a stage given no project has nothing to draw and answers nothing.
package com.duanqu.qupai.stage.android;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Thumbnailer {

    public interface OnBitmapReadyCallback {
        void onBitmapReady(Thumbnailer thumbnailer, Bitmap bitmap, float time);
    }

    private final Stage stage;
    private final int width;
    private final int height;
    private final Handler handler;
    private final Set<Integer> pending = new HashSet<>();
    private int nextId = 1;

    public Thumbnailer(Stage stage, int width, int height, Looper looper) {
        this.stage = stage;
        this.width = width;
        this.height = height;
        this.handler = new Handler(looper);
    }

    /** Returns the request id for cancelRequest, from 1 (0 names no request). */
    public int requestImage(int time, OnBitmapReadyCallback callback) {
        final int id = nextId++;
        pending.add(id);
        handler.post(() -> {
            if (pending.remove(id) && stage.project != null) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(40 + (time * 23) % 200, 90, 160));
                callback.onBitmapReady(this, bitmap, time);
            }
        });
        return id;
    }

    public void cancelRequest(int id) {
        pending.remove(id);
    }
}
