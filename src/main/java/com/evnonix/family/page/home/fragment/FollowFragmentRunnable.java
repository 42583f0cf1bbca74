/*
 * Deferred task that sets the base activity's page name to a string different from the one the
 * home and article tasks use, then calls postLoad.
 */
package com.evnonix.family.page.home.fragment;

final class FollowFragmentRunnable implements Runnable {
  private final FollowFragment fragment;

  private FollowFragmentRunnable(FollowFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(FollowFragment fragment) {
    return new FollowFragmentRunnable(fragment);
  }

  @Override public void run() {
    fragment.getBaseActivity().setPageName("关注的动态");
    fragment.getBaseActivity().postLoad();
  }
}
