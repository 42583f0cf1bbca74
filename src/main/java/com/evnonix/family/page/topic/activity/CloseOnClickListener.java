/*
 * Click listener that finishes the ScanImagesActivity it was built for, whatever view was clicked;
 * the private constructor leaves create as the only way to build one.
 */
package com.evnonix.family.page.topic.activity;

import android.view.View;

final class CloseOnClickListener implements View.OnClickListener {
  private final ScanImagesActivity activity;

  private CloseOnClickListener(ScanImagesActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ScanImagesActivity activity) {
    return new CloseOnClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
