package com.evnonix.family.page.topic.activity;

import com.evnonix.family.api.TopicApi;

import rx.functions.Action1;

/**
 * Rx callback that casts each item to TopicApi.CommentResponse and passes it to onCommentsLoaded.
 */
final class CommentLoadAction implements Action1 {
  private final TopicActivity activity;

  private CommentLoadAction(TopicActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(TopicActivity activity) {
    return new CommentLoadAction(activity);
  }

  @Override public void call(Object o) {
    activity.onCommentsLoaded((TopicApi.CommentResponse) o);
  }
}
