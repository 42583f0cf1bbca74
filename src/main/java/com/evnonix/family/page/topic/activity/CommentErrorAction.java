package com.evnonix.family.page.topic.activity;

import rx.functions.Action1;

/**
 * Rx error callback that casts the item to Throwable and passes it to onCommentsLoadError.
 */
final class CommentErrorAction implements Action1 {
  private final TopicActivity activity;

  private CommentErrorAction(TopicActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(TopicActivity activity) {
    return new CommentErrorAction(activity);
  }

  @Override public void call(Object o) {
    activity.onCommentsLoadError((Throwable) o);
  }
}
