/*
 * Deferred task that calls reset on the held import fragment when run; instances come only from
 * create, because the constructor is private.
 */
package com.evnonix.family.page.home.fragment;

final class ImportFragmentResetRunnable implements Runnable {
  private final ImportFragment fragment;

  private ImportFragmentResetRunnable(ImportFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(ImportFragment fragment) {
    return new ImportFragmentResetRunnable(fragment);
  }

  @Override public void run() {
    fragment.reset();
  }
}
