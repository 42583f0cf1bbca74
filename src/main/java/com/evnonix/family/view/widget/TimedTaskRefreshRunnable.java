/*
 * Runnable bound to one TimedTaskHost that calls TimedTaskHost.access$4700 on it when run; built
 * through create.
 */
package com.evnonix.family.view.widget;

final class TimedTaskRefreshRunnable implements Runnable {
	private final TimedTaskHost host;

	private TimedTaskRefreshRunnable(TimedTaskHost host) {
		this.host = host;
	}

	public static Runnable create(TimedTaskHost host) {
		return new TimedTaskRefreshRunnable(host);
	}

	@Override public final void run() {
    	TimedTaskHost.access$4700(host);
	}
}
