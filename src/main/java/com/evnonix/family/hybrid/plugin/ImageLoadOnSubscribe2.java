package com.evnonix.family.hybrid.plugin;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

import rx.Observable;
import rx.Subscriber;

final class ImageLoadOnSubscribe2 implements Observable.OnSubscribe {
    private final SharePlugin sharePlugin;
    private final String url;

    private ImageLoadOnSubscribe2(SharePlugin sharePlugin, String url) {
        this.sharePlugin = sharePlugin;
        this.url = url;
    }

    public static Observable.OnSubscribe create(SharePlugin sharePlugin, String url) {
        return new ImageLoadOnSubscribe2(sharePlugin, url);
    }

    @Override
    public void call(final Object o) {
        Subscriber<? super Object> subscriber = (Subscriber)o;
        c_2 displayImageOptions = new c_2.a_2().a(true).b();
        final Subscriber<? super Object> finalSubscriber1 = subscriber;
        // 图片加载结束（无论结果）后继续分享
        d_2.a().a(url, displayImageOptions, new com.nostra13.universalimageloader.core.d.c() {
            @Override
            public void a() {
                finalSubscriber1.onNext(null);
                finalSubscriber1.onCompleted();
            }

            @Override
            public void a(String s, Bitmap bitmap) {
                finalSubscriber1.onNext(null);
                finalSubscriber1.onCompleted();
            }

            @Override
            public void b() {
                finalSubscriber1.onNext(null);
                finalSubscriber1.onCompleted();
            }
        });
    }
}
