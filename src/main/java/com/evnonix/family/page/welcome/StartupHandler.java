/*
 * Keeps a single cached splash image in step with the server and reports whether it could be
 * shown. show() reads the startup result saved by an earlier run, loads the image file at a fixed
 * path into the view, fetches a fresh result in parallel, and after displayDelay hands the cached
 * result and the load outcome to the callback. The fresh result is cached and may replace or
 * delete the file, so it only affects a later call to show().
 */
package com.evnonix.family.page.welcome;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.evnonix.family.api.SysApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.utils.HighQualityBitmapWriter;
import com.evnonix.family.utils.StorageUtils;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class StartupHandler {

    /**
     * Milliseconds before the callback fires. show() reads it when it posts, so shortenDelay()
     * must be called before show() to take effect.
     */
    private int displayDelay = 2000;

    public StartupHandler() {

    }

    public final void shortenDelay() {
        displayDelay = 1000;
    }

    /**
     * Set by the image-load callback and read when the delay ends. A load that is still running or
     * has failed at that moment counts as false.
     */
    boolean imageLoaded = false;

    public final void show(final ImageView imageView, final HandleCallback callback) {

        // Read before the request starts, so the callback gets this earlier result, which may be
        // null, and never the fresh one.
        final SysApi.StartupResult startupResult = ConfigCache.defaultConfig(SysApi.StartupResult.class);

        File file = new File(getImagePath());
        imageLoaded = false;

        if (file.exists()) {
            Picasso.with(imageView.getContext()).load(file).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    imageLoaded = true;
                }

                @Override
                public void onError() {
                    imageLoaded = false;
                }
            });
        }

        // The delayed callback below does not wait for this request to finish.
        AppComponents.getInstance().getHttpClient().getService(SysApi.class).startup()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SysApi.StartupResult>() {
                    @Override
                    public void call(final SysApi.StartupResult r) {
                        ConfigCache.save(r);
                        // Download a new startup image only when the configured URL changed or no image is cached
                        String url = (startupResult != null && !TextUtils.isEmpty(startupResult.imgUrl)) ? startupResult.imgUrl : "";
                        // Example: cached imgUrl "a" and server "b" triggers a download. Server
                        // "a" with the file present does nothing. An empty server URL goes to the
                        // else branch and deletes the file.
                        if ((!url.equals(r.imgUrl) || !new File(getImagePath()).exists()) && !TextUtils.isEmpty(r.imgUrl)) {
                            // Because the old file is deleted first, a failed download leaves no
                            // image for the next run.
                            deleteCachedImage();
                            ImageLoader.getInstance().loadImage(r.imgUrl, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String s, android.view.View view, Bitmap bitmap) {
                                    saveBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, android.view.View view) {
                                }
                            });
                        } else if (TextUtils.isEmpty(r.imgUrl)) {
                            deleteCachedImage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.getMessage();
                    }
                });

        // new Handler() uses the calling thread's Looper, so show() must run on a thread that has
        // one, and the callback runs on that thread too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onFinishLoaded(startupResult, imageLoaded);
            }
        }, displayDelay);
    }

    static void deleteCachedImage() {
        File file = new File(getImagePath());
        if (file.exists())
            file.delete();
    }

    /**
     * Returns the written file, or null if writing threw.
     */
    static File saveBitmap(Bitmap bitmap) {
        File file = null;
        try {
            file = HighQualityBitmapWriter.saveOriginalJpeg(bitmap, getImagePath());
        } catch (Exception e) {
            e.getMessage();
        }
        return file;
    }

    /**
     * Loading, existence checks, deletion and saving all use this one fixed path, so only one
     * startup image is kept.
     */
    private static String getImagePath() {
        return StorageUtils.getRootDir() + "/StartupImage.jpg";
    }


    public static interface HandleCallback {
        void onFinishLoaded(SysApi.StartupResult startupResult, boolean imageLoaded);
    }
}
