/*
 * RxJava Action1 that captures a list position at creation. For each ArticleApi.FollowResponse it
 * receives, it calls MyFragment.access$5500 with the fragment, that position and the response.
 */
package com.evnonix.family.page.home.fragment;

import com.evnonix.family.api.ArticleApi;

import rx.functions.Action1;

final class MyFragmentFollowAction implements Action1 {
  private final MyFragment fragment;
  private final int position;

  private MyFragmentFollowAction(MyFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  public static Action1 create(MyFragment fragment, int position) {
    return new MyFragmentFollowAction(fragment, position);
  }

  @Override public void call(Object o) {
    MyFragment.access$5500(fragment, position, (ArticleApi.FollowResponse) o);
  }
}
