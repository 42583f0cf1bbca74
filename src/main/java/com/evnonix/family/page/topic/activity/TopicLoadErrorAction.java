package com.evnonix.family.page.topic.activity;

import rx.functions.Action1;

/**
 * Rx error callback that casts the item to Throwable and passes it to onTopicLoadError.
 */
final class TopicLoadErrorAction implements Action1 {
    private final TopicVideoActivity activity;

    private TopicLoadErrorAction(TopicVideoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(TopicVideoActivity activity) {
        return new TopicLoadErrorAction(activity);
    }

    @Override
    public final void call(Object o) {
        TopicVideoActivity.onTopicLoadError(activity, (Throwable) o);
    }
}
