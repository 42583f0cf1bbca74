/*
 * Action1 that ignores whatever value it receives and triggers a refresh on the
 * VideoDetailActivity fixed at creation.
 */
package com.evnonix.family.page.video.activity;

import rx.functions.Action1;

final class VideoDetailRefreshAction implements Action1{

    private final VideoDetailActivity activity;

    private VideoDetailRefreshAction(VideoDetailActivity activity){
        this.activity = activity;

    }

    public static Action1 create(VideoDetailActivity activity){
            return new VideoDetailRefreshAction(activity);
    }

    @Override
    public final void call(Object o){
        // The emitted value is never read, so null or any type still causes a refresh.
        VideoDetailActivity.onRefresh(activity);
    }
}
