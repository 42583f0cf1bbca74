/*
 * Deferred task that sets the page name on the fragment's base activity to a fixed string, then
 * calls postLoad on that same activity.
 */
package com.evnonix.family.page.home.fragment;

final class ArticleFragmentRunnable implements Runnable {
  private final ArticleFragment fragment;

  private ArticleFragmentRunnable(ArticleFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(ArticleFragment fragment) {
    return new ArticleFragmentRunnable(fragment);
  }

  @Override public void run() {
    fragment.getBaseActivity().setPageName("首页");
    fragment.getBaseActivity().postLoad();
  }
}
