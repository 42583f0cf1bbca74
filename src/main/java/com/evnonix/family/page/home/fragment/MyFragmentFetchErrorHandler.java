/*
 * RxJava Action1 that casts its item to Throwable and passes it, with the held fragment, to
 * MyFragment.access$6200; any other item type throws ClassCastException.
 */
package com.evnonix.family.page.home.fragment;

import rx.functions.Action1;

final class MyFragmentFetchErrorHandler implements Action1 {
  private final MyFragment fragment;

  private MyFragmentFetchErrorHandler(MyFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(MyFragment fragment) {
    return new MyFragmentFetchErrorHandler(fragment);
  }

  @Override public void call(Object o) {
    MyFragment.access$6200(fragment, (Throwable) o);
  }
}
