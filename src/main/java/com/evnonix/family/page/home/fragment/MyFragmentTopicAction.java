/*
 * RxJava Action1 that ignores the item it receives and calls MyFragment.access$6100 with the held
 * fragment and the tag string fixed at creation.
 */
package com.evnonix.family.page.home.fragment;

import rx.functions.Action1;

final class MyFragmentTopicAction implements Action1 {
  private final MyFragment fragment;
  private final String tag;

  private MyFragmentTopicAction(MyFragment fragment, String tag) {
    this.fragment = fragment;
    this.tag = tag;
  }

  public static Action1 create(MyFragment fragment, String tag) {
    return new MyFragmentTopicAction(fragment, tag);
  }

  @Override public void call(Object o) {
    MyFragment.access$6100(fragment, tag);
  }
}
