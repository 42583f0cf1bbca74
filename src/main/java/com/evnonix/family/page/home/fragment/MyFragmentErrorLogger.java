/*
 * RxJava Action1 that casts each item it receives to Throwable and hands it to the held fragment's
 * showError; any other item type throws ClassCastException.
 */
package com.evnonix.family.page.home.fragment;

import rx.functions.Action1;

final class MyFragmentErrorLogger implements Action1 {
  private final MyFragment fragment;

  private MyFragmentErrorLogger(MyFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(MyFragment fragment) {
    return new MyFragmentErrorLogger(fragment);
  }

  @Override public void call(Object o) {
    fragment.showError((Throwable) o);
  }
}
