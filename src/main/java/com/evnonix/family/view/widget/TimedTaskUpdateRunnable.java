/*
 * Runnable bound to one TimedTaskHost that calls TimedTaskHost.access$4100 on it when run; built
 * through create.
 */
package com.evnonix.family.view.widget;

final class TimedTaskUpdateRunnable implements Runnable {
	private final TimedTaskHost host;

	private TimedTaskUpdateRunnable(TimedTaskHost host) {
		this.host = host;
	}

	public static Runnable create(TimedTaskHost host) {
		return new TimedTaskUpdateRunnable(host);
	}

	@Override public final void run() {
    	TimedTaskHost.access$4100(host);
	}
}
