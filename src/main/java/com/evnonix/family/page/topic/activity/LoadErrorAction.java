package com.evnonix.family.page.topic.activity;

import rx.functions.Action1;

/**
 * Rx error callback that casts the item to Throwable and passes it to onSegmentLoadError.
 */
final class LoadErrorAction implements Action1 {
  private final TopicActivity activity;

  private LoadErrorAction(TopicActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(TopicActivity activity) {
    return new LoadErrorAction(activity);
  }

  @Override public void call(Object o) {
    activity.onSegmentLoadError((Throwable) o);
  }
}
