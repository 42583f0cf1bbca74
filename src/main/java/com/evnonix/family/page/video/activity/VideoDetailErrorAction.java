package com.evnonix.family.page.video.activity;

import rx.functions.Action1;

        final class VideoDetailErrorAction implements Action1{

    private final VideoDetailActivity activity;

    private VideoDetailErrorAction(VideoDetailActivity activity){
        this.activity = activity;
    }

    public static Action1 create(VideoDetailActivity activity){
        return new VideoDetailErrorAction(activity);
    }

    /**
     * Each emitted value must be a Throwable. Any other type throws ClassCastException instead of
     * reaching handleError.
     */
    @Override
    public final void call(Object o){
        activity.handleError((Throwable)o);
    }
}
