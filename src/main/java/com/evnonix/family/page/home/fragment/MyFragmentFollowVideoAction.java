/*
 * RxJava Action1 that casts each item to ArticleApi.FollowVideoResponse and forwards it, with the
 * held fragment, to MyFragment.access$5700; unlike the follow action it carries no position.
 */
package com.evnonix.family.page.home.fragment;

import com.evnonix.family.api.ArticleApi;

import rx.functions.Action1;

final class MyFragmentFollowVideoAction implements Action1 {
  private final MyFragment fragment;

  private MyFragmentFollowVideoAction(MyFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(MyFragment fragment) {
    return new MyFragmentFollowVideoAction(fragment);
  }

  @Override public void call(Object o) {
    MyFragment.access$5700(fragment, (ArticleApi.FollowVideoResponse) o);
  }
}
