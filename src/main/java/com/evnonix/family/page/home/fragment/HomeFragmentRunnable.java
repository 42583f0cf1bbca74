/*
 * Deferred task that sets the base activity's page name to the same string the article task uses,
 * then calls postLoad on that activity.
 */
package com.evnonix.family.page.home.fragment;

final class HomeFragmentRunnable implements Runnable {
  private final HomeFragment fragment;

  private HomeFragmentRunnable(HomeFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(HomeFragment fragment) {
    return new HomeFragmentRunnable(fragment);
  }

  @Override public void run() {
    fragment.getBaseActivity().setPageName("首页");
    fragment.getBaseActivity().postLoad();
  }
}
