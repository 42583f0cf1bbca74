/*
 * Deferred task that calls MyFragment.access$6400 on the held fragment whenever it runs; instances
 * are obtained through create.
 */
package com.evnonix.family.page.home.fragment;

final class MyFragmentReloadRunnable implements Runnable {
  private final MyFragment fragment;

  private MyFragmentReloadRunnable(MyFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(MyFragment fragment) {
    return new MyFragmentReloadRunnable(fragment);
  }

  @Override public void run() {
    MyFragment.access$6400(fragment);
  }
}
