/*
 * Shared single Action1 whose call ignores its argument, for places that need an Action1 doing
 * nothing.
 */
package com.evnonix.family.view.widget;

import rx.functions.Action1;

final class NoOpAction1 implements Action1 {
	private static final NoOpAction1 INSTANCE = new NoOpAction1();

	private NoOpAction1() { }

	public static Action1 getInstance() {
		return INSTANCE;
	}

	@Override public final void call(Object value) { }
}
