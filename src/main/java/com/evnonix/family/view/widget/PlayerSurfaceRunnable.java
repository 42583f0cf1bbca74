/*
 * Runnable that, when run, passes the stored PlayerView and SurfaceHolder to
 * PlayerView.access$5600; the private constructor makes create the way to build one.
 */
package com.evnonix.family.view.widget;

import android.view.SurfaceHolder;

final class PlayerSurfaceRunnable implements Runnable {
	private final PlayerView view;
	private final SurfaceHolder holder;

	private PlayerSurfaceRunnable(PlayerView view, SurfaceHolder holder) {
		this.view = view;
		this.holder = holder;
	}

	public static Runnable create(PlayerView view, SurfaceHolder holder) {
		return new PlayerSurfaceRunnable(view, holder);
	}

	@Override public final void run() {
    	PlayerView.access$5600(view, holder);
	}
}
