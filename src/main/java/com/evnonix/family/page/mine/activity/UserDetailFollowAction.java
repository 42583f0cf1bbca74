/*
 * Adapts an RxJava Action1 for UserDetailActivity by casting each result to
 * ArticleApi.FollowResponse and passing it to access$5600. The call also carries the followType
 * fixed in of(), so each response is paired with the type the action was built for.
 */
package com.evnonix.family.page.mine.activity;

import com.evnonix.family.api.ArticleApi;

import rx.functions.Action1;

final class UserDetailFollowAction implements Action1 {
    private final UserDetailActivity activity;
    private final int followType;

    private UserDetailFollowAction(UserDetailActivity activity, int followType) {
        this.activity = activity;
        this.followType = followType;
    }

    public static Action1 of(UserDetailActivity activity, int followType) {
        return new UserDetailFollowAction(activity, followType);
    }

    @Override
    public final void call(Object result) {
        UserDetailActivity.access$5600(this.activity, this.followType, (ArticleApi.FollowResponse) result);
    }
}
