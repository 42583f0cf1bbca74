/*
 * Error handler for SharePlugin's icon-loading Observable: it prints the error, hides the loading
 * indicator, and still shares the event through WXShareUtils with the plugin's context, so a
 * failed icon load does not stop the share.
 */
package com.evnonix.family.hybrid.plugin;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.wxapi.WXShareUtils;
import com.evnonix.family.wxapi.WXShareUtils.URIShareEvent;

import rx.functions.Action1;

final class ShareErrorAction implements Action1 {
    private final SharePlugin sharePlugin;
    private final BaseActivity activity;
    private final URIShareEvent event;

    private ShareErrorAction(SharePlugin sharePlugin, BaseActivity activity, URIShareEvent event) {
        this.sharePlugin = sharePlugin;
        this.activity = activity;
        this.event = event;
    }

    public static Action1 create(SharePlugin sharePlugin, BaseActivity activity, URIShareEvent event) {
        return new ShareErrorAction(sharePlugin, activity, event);
    }

    @Override
    public void call(Object o) {
        // RxJava passes a Throwable to the error action, so the cast holds.
        Throwable throwable = (Throwable)o;
        throwable.printStackTrace();
        activity.hideLoading();
        WXShareUtils.share(sharePlugin.context, event);
    }
}
