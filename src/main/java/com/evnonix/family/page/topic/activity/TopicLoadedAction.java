package com.evnonix.family.page.topic.activity;

import rx.functions.Action1;

/**
 * Rx callback that casts each item to TopicVideoActivity.Segment and passes it to onTopicLoaded.
 */
final class TopicLoadedAction implements Action1 {
    private final TopicVideoActivity activity;

    private TopicLoadedAction(TopicVideoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(TopicVideoActivity activity) {
        return new TopicLoadedAction(activity);
    }

    @Override
    public final void call(Object o) {
        TopicVideoActivity.onTopicLoaded(activity, (TopicVideoActivity.Segment) o);
    }
}
