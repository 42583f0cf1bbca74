package com.evnonix.family.page.topic.activity;

import rx.functions.Action1;

/**
 * Rx error callback for a failed page of videos; it passes the error to onMoreVideosError.
 */
final class MoreVideosErrorAction implements Action1 {
    private final TopicVideoActivity activity;

    private MoreVideosErrorAction(TopicVideoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(TopicVideoActivity activity) {
        return new MoreVideosErrorAction(activity);
    }

    @Override
    public final void call(Object o) {
        TopicVideoActivity.onMoreVideosError(activity, (Throwable) o);
    }
}
