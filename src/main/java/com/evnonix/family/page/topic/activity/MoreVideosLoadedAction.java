package com.evnonix.family.page.topic.activity;

import com.evnonix.family.api.TopicApi;

import rx.functions.Action1;

/**
 * Rx callback that casts each item to TopicApi.VideoResponse and passes it to onMoreVideosLoaded.
 */
final class MoreVideosLoadedAction implements Action1 {
    private final TopicVideoActivity activity;

    private MoreVideosLoadedAction(TopicVideoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(TopicVideoActivity activity) {
        return new MoreVideosLoadedAction(activity);
    }

    @Override
    public final void call(Object o) {
        TopicVideoActivity.onMoreVideosLoaded(activity, (TopicApi.VideoResponse) o);
    }
}
