/*
 * Wraps a share icon download as an RxJava Observable source. Each subscription starts a Universal
 * Image Loader load of url with disk caching on. Whether the load succeeds, fails or is cancelled,
 * it emits one null and completes. The bitmap never reaches subscribers, and neither does a
 * failure.
 */
package com.evnonix.family.hybrid.plugin;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.Observable;
import rx.Subscriber;

final class ShareIconLoadOnSubscribe implements Observable.OnSubscribe {
    private final SharePlugin sharePlugin;
    private final String url;

    private ShareIconLoadOnSubscribe(SharePlugin sharePlugin, String url) {
        this.sharePlugin = sharePlugin;
        this.url = url;
    }

    /**
     * Exposed as a factory so callers only see the OnSubscribe type.
     */
    public static Observable.OnSubscribe create(SharePlugin sharePlugin, String url) {
        return new ShareIconLoadOnSubscribe(sharePlugin, url);
    }

    @Override
    public void call(final Object o) {
        // The interface is used raw, so the argument arrives as Object and is cast back to the
        // subscriber it is.
        Subscriber<? super Object> subscriber = (Subscriber)o;
        // With disk caching on, a second share of the same URL can be served from the disk cache.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        final Subscriber<? super Object> finalSubscriber1 = subscriber;
        // 图片加载结束（无论结果）后继续分享
        ImageLoader.getInstance().loadImage(url, displayImageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                // A failure goes out as onNext and onCompleted, not onError, so a subscriber never
                // sees an error from this source.
                finalSubscriber1.onNext(null);
                finalSubscriber1.onCompleted();
            }

            @Override
            public void onLoadingComplete(String s, android.view.View view, Bitmap bitmap) {
                finalSubscriber1.onNext(null);
                finalSubscriber1.onCompleted();
            }

            @Override
            public void onLoadingCancelled(String imageUri, android.view.View view) {
                finalSubscriber1.onNext(null);
                finalSubscriber1.onCompleted();
            }
        });
    }
}
