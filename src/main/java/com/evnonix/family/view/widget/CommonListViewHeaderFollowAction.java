/*
 * Rx success callback for a follow request made from a CommonListViewHeader. It casts the emitted
 * value to ArticleApi.FollowResponse and passes it, with the header and activity captured at
 * creation, to the static CommonListViewHeader.onFollowResponse.
 */
package com.evnonix.family.view.widget;

import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.common.activity.BaseActivity;

import rx.functions.Action1;

final class CommonListViewHeaderFollowAction implements Action1 {

    private final CommonListViewHeader header;
    private final BaseActivity activity;

    private CommonListViewHeaderFollowAction(CommonListViewHeader header, BaseActivity activity) {
        this.header = header;
        this.activity = activity;
    }

    public static Action1 create(CommonListViewHeader header, BaseActivity activity) {
        return new CommonListViewHeaderFollowAction(header, activity);
    }

    @Override
    public final void call(Object o) {
        // A value of any other type fails this cast with a ClassCastException inside the
        // subscriber.
        CommonListViewHeader.onFollowResponse(this.header, this.activity, (ArticleApi.FollowResponse) o);
    }
}
