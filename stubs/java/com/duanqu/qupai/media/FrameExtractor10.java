// Stand-in (stubs/) for the QuPai SDK's FrameExtractor10: extracts frames of a video file in the
// background. The stand-in hands back a plain-colour 128x128 frame, shaded by time, or null when
// the file is missing.
package com.duanqu.qupai.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import java.io.File;

public class FrameExtractor10 {

    public interface Callback {
        void onFrameExtracted(ShareableBitmap bitmap, long timeNano);
    }

    private static final int SIZE = 128;
    private String dataSource;
    private boolean released;

    public void setDataSource(String path) {
        dataSource = path;
    }

    /** Starts extracting the frame at timeNano; cancel the returned task to drop it. */
    public AsyncTask<?, ?, ?> newTask(final Callback callback, final long timeNano) {
        return new AsyncTask<Void, Void, ShareableBitmap>() {
            @Override
            protected ShareableBitmap doInBackground(Void... params) {
                if (dataSource == null || !new File(dataSource).isFile()) {
                    return null;
                }
                Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.rgb(60, 60 + (int) (timeNano / 1000000000L * 17 % 180), 120));
                return new ShareableBitmap(frame);
            }

            @Override
            protected void onPostExecute(ShareableBitmap bitmap) {
                if (!released) {
                    callback.onFrameExtracted(bitmap, timeNano);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void release() {
        released = true;
    }
}
