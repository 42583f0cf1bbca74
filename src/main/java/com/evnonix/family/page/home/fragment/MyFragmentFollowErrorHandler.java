/*
 * RxJava Action1 that casts its item to Throwable and forwards it, with the held fragment, to
 * MyFragment.access$5600; any other item type throws ClassCastException.
 */
package com.evnonix.family.page.home.fragment;

import rx.functions.Action1;

final class MyFragmentFollowErrorHandler implements Action1 {
  private final MyFragment fragment;

  private MyFragmentFollowErrorHandler(MyFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(MyFragment fragment) {
    return new MyFragmentFollowErrorHandler(fragment);
  }

  @Override public void call(Object o) {
    MyFragment.access$5600(fragment, (Throwable) o);
  }
}
