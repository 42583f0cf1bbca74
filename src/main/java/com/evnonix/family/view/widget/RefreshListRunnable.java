package com.evnonix.family.view.widget;

/**
 * Posted runnable that calls RefreshListView.notifyLoadMore for the view it was created with.
 */
final class RefreshListRunnable implements Runnable {
	private final RefreshListView view;

	private RefreshListRunnable(RefreshListView view) {
		this.view = view;
	}

	public static Runnable create(RefreshListView view) {
		return new RefreshListRunnable(view);
	}

	@Override public final void run() {
    	view.notifyLoadMore();
	}
}
