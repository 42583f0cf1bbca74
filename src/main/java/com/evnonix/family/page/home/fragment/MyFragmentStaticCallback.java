package com.evnonix.family.page.home.fragment;

import com.evnonix.family.view.dialog.ConfirmListener;

final class MyFragmentStaticCallback implements ConfirmListener {
  private static final MyFragmentStaticCallback instance = new MyFragmentStaticCallback();

  private MyFragmentStaticCallback() {
  }

  public static ConfirmListener getInstance() {
    return instance;
  }

  @Override public void onConfirm() {
    // Cancelling the unfollow confirmation leaves everything as it is.
  }
}
