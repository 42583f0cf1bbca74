package com.evnonix.family.page.topic.activity;

import rx.functions.Action1;

/**
 * One shared, stateless error callback for a failed page of videos; it calls onMoreVideosError.
 */
final class MoreVideosErrorAction implements Action1 {
    private static final MoreVideosErrorAction INSTANCE = new MoreVideosErrorAction();

    private MoreVideosErrorAction() {
    }

    public static Action1 create() {
        return INSTANCE;
    }

    @Override
    public final void call(Object o) {
        TopicVideoActivity.onMoreVideosError();
    }
}
