/*
 * Rx success callback for a follow request sent from a VipItemView. It hides the activity's
 * loading indicator and updates that view's button from the FollowResponse. It then posts a
 * RecommendFollowChangeEvent on the app bus, so every registered VipItemView for the same author
 * updates too.
 */
package com.evnonix.family.page.follow.view;

import com.evnonix.family.R;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.RecommendFollowChangeEvent;

import rx.functions.Action1;

final class FollowSuccessAction implements Action1 {
    private final VipItemView view;
    private final BaseActivity activity;

    private FollowSuccessAction(VipItemView view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    public static Action1 create(VipItemView view,
                                 BaseActivity activity) {
        return new FollowSuccessAction(view, activity);
    }

    @Override
    public final void call(Object o) {
        ArticleApi.FollowResponse response = (ArticleApi.FollowResponse) o;
        activity.hideLoading();
        view.setFollow(response.followStatus, response.readableFollowstatus);
        // Replaces the background setFollow just chose, so after a successful follow the button
        // always uses this drawable, whatever the returned status.
        view.mFollow.setBackgroundResource(R.drawable.btn_shape_video_followed);
        // view.followType is the value follow() set before sending the request.
        RecommendFollowChangeEvent event = new RecommendFollowChangeEvent(view.author.id,
                view.followType, response.readableFollowstatus, response.followStatus);
        AppComponents.getInstance().getBus().post(event);
    }
}
