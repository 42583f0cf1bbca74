/*
 * Deferred task that calls MyFragment.access$6300 on the held fragment each time it runs; the
 * reload task differs only in calling access$6400.
 */
package com.evnonix.family.page.home.fragment;

final class MyFragmentRefreshRunnable implements Runnable {
  private final MyFragment fragment;

  private MyFragmentRefreshRunnable(MyFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(MyFragment fragment) {
    return new MyFragmentRefreshRunnable(fragment);
  }

  @Override public void run() {
    MyFragment.access$6300(fragment);
  }
}
