/*
 * Deferred task that calls refreshInfo on the held import fragment each time it runs; instances
 * are built through create.
 */
package com.evnonix.family.page.home.fragment;

final class ImportFragmentUpdateRunnable implements Runnable {
  private final ImportFragment fragment;

  private ImportFragmentUpdateRunnable(ImportFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(ImportFragment fragment) {
    return new ImportFragmentUpdateRunnable(fragment);
  }

  @Override public void run() {
    fragment.refreshInfo();
  }
}
