/*
 * RxJava Action1 that casts each item to UserDetail and forwards it, with the held fragment, to
 * MyFragment.access$5900; any other item type throws ClassCastException.
 */
package com.evnonix.family.page.home.fragment;

import com.evnonix.family.account.UserDetail;

import rx.functions.Action1;

final class MyFragmentUserDetailAction implements Action1 {
  private final MyFragment fragment;

  private MyFragmentUserDetailAction(MyFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(MyFragment fragment) {
    return new MyFragmentUserDetailAction(fragment);
  }

  @Override public void call(Object o) {
    MyFragment.access$5900(fragment, (UserDetail) o);
  }
}
