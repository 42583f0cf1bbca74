/*
 * Action1 that casts each emitted value to ArticleApi.CommentResponse and passes it, with the held
 * VideoDetailActivity, to a static method of that activity.
 */
package com.evnonix.family.page.video.activity;

import com.evnonix.family.api.ArticleApi;

import rx.functions.Action1;

final class VideoDetailCommentAction implements Action1{

    private final VideoDetailActivity activity;

    private VideoDetailCommentAction(VideoDetailActivity activity){
        this.activity = activity;
    }

    public static Action1 create(VideoDetailActivity activity){
        return new VideoDetailCommentAction(activity);
    }

    @Override
    public final void call(Object o){
        // A value of any other type throws ClassCastException here, before the activity method
        // runs.
        VideoDetailActivity.access$5800(activity, (ArticleApi.CommentResponse)o);
    }
}
