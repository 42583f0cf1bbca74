/*
 * Confirm-dialog listener whose onConfirm calls MyFragment.access$5400 with the held fragment;
 * instances are built only through create.
 */
package com.evnonix.family.page.home.fragment;

import com.evnonix.family.view.dialog.ConfirmListener;

final class MyFragmentActionCallback implements ConfirmListener {
  private final MyFragment fragment;

  private MyFragmentActionCallback(MyFragment fragment) {
    this.fragment = fragment;
  }

  public static ConfirmListener create(MyFragment fragment) {
    return new MyFragmentActionCallback(fragment);
  }

  @Override public void onConfirm() {
    MyFragment.access$5400(fragment);
  }
}
