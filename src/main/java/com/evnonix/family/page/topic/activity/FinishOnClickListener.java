/*
 * Click listener that calls finish on the ScanImagesActivity given to create, ignoring which view
 * was clicked; instances come only from the static create method.
 */
package com.evnonix.family.page.topic.activity;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
  private final ScanImagesActivity activity;

  private FinishOnClickListener(ScanImagesActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ScanImagesActivity activity) {
    return new FinishOnClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
