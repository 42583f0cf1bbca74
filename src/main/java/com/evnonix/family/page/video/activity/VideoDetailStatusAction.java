/*
 * Action1 that passes each emitted value, uncast, with the held VideoDetailActivity to a static
 * method of that activity.
 */
package com.evnonix.family.page.video.activity;

import rx.functions.Action1;

final class VideoDetailStatusAction implements Action1{

    private final VideoDetailActivity activity;

    private VideoDetailStatusAction(VideoDetailActivity activity){
        this.activity = activity;
    }

    public static Action1 create(VideoDetailActivity activity){
        return new VideoDetailStatusAction(activity);
    }

    @Override
    public final void call(Object o){
        // No cast happens here, so any type, including null, reaches the activity method.
        VideoDetailActivity.access$5700(activity,o);
    }
}
