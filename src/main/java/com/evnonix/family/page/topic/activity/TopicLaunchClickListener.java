package com.evnonix.family.page.topic.activity;

import android.view.View;

/**
 * Click listener that calls TopicLaunchActivity.sendContent on its activity, whichever view was
 * clicked.
 */
final class TopicLaunchClickListener implements View.OnClickListener {
  private final TopicLaunchActivity activity;

  private TopicLaunchClickListener(TopicLaunchActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(TopicLaunchActivity activity) {
    return new TopicLaunchClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.sendContent();
  }
}
