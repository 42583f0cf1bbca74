/*
 * Uploads an image and emits its resulting file URL. Each public method fetches an upload token
 * and separately produces JPEG bytes, either from a bitmap or from a URI loaded with Picasso. zip
 * pairs the token with the bytes in an UploadRequest. flatMap then hands that request to
 * UploadOnSubscribe, which sends the bytes and emits the URL through UploadCompletionHandler.
 * Subscription runs on the io scheduler.
 */
package com.evnonix.family.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.evnonix.family.api.CommonApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;

import java.io.IOException;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

public final class ImageUploader {
    public static Observable<String> uploadBitmap(final Bitmap bitmap) {
        Observable<String> obs = getUploadToken();
        // Async.start inside compressBitmap begins encoding as soon as this method is called,
        // before anyone subscribes.
        Observable<byte[]> compressedObservable = compressBitmap(bitmap);
        // zip emits only once both sources have emitted. If the bitmap was null, the byte source
        // is empty, so the chain completes with no upload and no URL.
        return Observable.zip(obs, compressedObservable, new Func2<String, byte[], UploadRequest>() {
                    @Override
                    public UploadRequest call(String uploadToken, byte[] bytes) {
                        return new UploadRequest(uploadToken, bytes);
                    }
                }).flatMap(new Func1<UploadRequest, Observable<String>>() {
                    @Override
                    public Observable<String> call(UploadRequest uploadRequest) {
                        return Observable.create(new UploadOnSubscribe(uploadRequest));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public static Observable<String> uploadImage(final Context context, final Uri uri) {
        Observable<String> obs = getUploadToken();

        // Loading starts at once on a background thread, and the result is then compressed through
        // BitmapCompressFunc.
        final Observable<byte[]> compressedObservable = Async.start(new LoadBitmapFunc(context, uri))
                .flatMap(new BitmapCompressFunc());

        return Observable.zip(obs, compressedObservable, new Func2<String, byte[], UploadRequest>() {
                    @Override
                    public UploadRequest call(String uploadToken, byte[] bytes) {
                        return new UploadRequest(uploadToken, bytes);
                    }
                }).flatMap(new Func1<UploadRequest, Observable<String>>() {
                    @Override
                    public Observable<String> call(UploadRequest uploadRequest) {
                        return Observable.create(new UploadOnSubscribe(uploadRequest));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Requests a token with argument 2 and maps the response to its uploadToken string.
     */
    private static Observable<String> getUploadToken() {
        return AppComponents.getInstance().getHttpClient()
                .getService(CommonApi.class)
                .getUploadToken(2)
                .map(UploadTokenFunc.getInstance());
    }


    /**
     * The field named key carries the upload token, not the storage key; UploadOnSubscribe passes
     * it to UploadManager.put as the token.
     */
    static final class UploadRequest {
        String key;
        byte[] data;

        UploadRequest(String key, byte[] data) {
            this.key = key;
            this.data = data;
        }
    }


    /**
     * 压缩bitmap
     */
    static Observable<byte[]> compressBitmap(final Bitmap bitmap) {
        Log.d("zhoumin", "bitmap=" +bitmap);
        // A null bitmap gives an empty Observable, so nothing downstream in the zip emits.
        if(bitmap == null) {
            return Observable.empty();
        }

        Func0<byte[]> call = BitmapCompressCall.create(bitmap);
        return Async.start(call);
    }


    /**
     * 获取bitmap
     */
    static Bitmap loadBitmap(Context context, Uri uri) {
        Bitmap bitmap;
        try {
            // Picasso's get() blocks, which is why this runs from LoadBitmapFunc on an Async.start
            // thread. It first decodes at screen size with a center crop. On IOException it
            // retries at the image's own size, and it returns null if both attempts fail.
            bitmap = Picasso.with(context).load(uri).resize(DeviceInfo.screenWidth, DeviceInfo.screenHeight).centerCrop().get();
        } catch (IOException e) {
            Log.d("zhoumin", "loadImage IOException " + e.getMessage());
            e.printStackTrace();

            try {
                bitmap = Picasso.with(context).load(uri).get();
            } catch (IOException e1) {
                e1.printStackTrace();
                bitmap = null;
            }
        }
        return bitmap;
    }
}
