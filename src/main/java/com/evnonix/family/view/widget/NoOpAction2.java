/*
 * One shared Action1 instance, reached through getInstance, whose call accepts any value and does
 * nothing.
 */
package com.evnonix.family.view.widget;

import rx.functions.Action1;

final class NoOpAction2 implements Action1 {
	private static final NoOpAction2 INSTANCE = new NoOpAction2();

	private NoOpAction2() { }

	public static Action1 getInstance() {
		return INSTANCE;
	}

	@Override public final void call(Object value) { }
}
