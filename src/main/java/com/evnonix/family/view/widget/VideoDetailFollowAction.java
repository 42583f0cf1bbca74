/*
 * Rx success callback for a follow request made from a VideoDetailView. It casts the emitted value
 * to ArticleApi.FollowResponse and passes it, with the captured view, activity and a fixed flag,
 * to the static VideoDetailView.onFollowResponse.
 */
package com.evnonix.family.view.widget;

import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.common.activity.BaseActivity;

import rx.functions.Action1;

final class VideoDetailFollowAction implements Action1 {

    private final VideoDetailView view;
    private final BaseActivity activity;
    private final int flag;

    private VideoDetailFollowAction(VideoDetailView view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
        // Every instance carries 1 here, because create takes no flag argument and offers no way
        // to pass a different value.
        this.flag = 1;
    }

    public static Action1 create(VideoDetailView view, BaseActivity activity) {
        return new VideoDetailFollowAction(view, activity);
    }

    @Override
    public final void call(Object o) {
        VideoDetailView.onFollowResponse(this.view, this.activity, this.flag, (ArticleApi.FollowResponse) o);
    }
}
