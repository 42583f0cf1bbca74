/*
 * Runnable holding one RefreshStaggeredView that calls RefreshStaggeredView.access$4700 with it
 * each time it runs; instances come from create.
 */
package com.evnonix.family.view.widget;

final class RefreshStaggeredRunnable implements Runnable {
	private final RefreshStaggeredView view;

	private RefreshStaggeredRunnable(RefreshStaggeredView view) {
		this.view = view;
	}

	public static Runnable create(RefreshStaggeredView view) {
		return new RefreshStaggeredRunnable(view);
	}

	@Override public final void run() {
    	RefreshStaggeredView.access$4700(view);
	}
}
