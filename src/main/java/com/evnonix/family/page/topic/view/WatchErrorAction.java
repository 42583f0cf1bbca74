/*
 * A single shared, stateless action returned by get to every caller; call accepts any error value
 * and does nothing with it.
 */
package com.evnonix.family.page.topic.view;

import rx.functions.Action1;

final class WatchErrorAction implements Action1 {

    private static final WatchErrorAction INSTANCE = new WatchErrorAction();

    private WatchErrorAction (){}

    public static Action1 get () {
        return INSTANCE;
    }

    @Override
    public final void call (Object o) {
        // Errors are ignored.
    }
}
