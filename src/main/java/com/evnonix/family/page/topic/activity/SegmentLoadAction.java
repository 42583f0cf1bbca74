package com.evnonix.family.page.topic.activity;

import rx.functions.Action1;

/**
 * Rx callback that casts each item to TopicActivity.Segment and passes it to onSegmentLoaded.
 */
final class SegmentLoadAction implements Action1 {
  private final TopicActivity activity;

  private SegmentLoadAction(TopicActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(TopicActivity activity) {
    return new SegmentLoadAction(activity);
  }

  @Override public void call(Object o) {
    activity.onSegmentLoaded((TopicActivity.Segment) o);
  }
}
