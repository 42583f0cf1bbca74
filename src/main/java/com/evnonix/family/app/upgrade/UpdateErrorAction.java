/*
 * Rx error handler for an update check: it first ends the check through finishCheck, then hands
 * the throwable to the manager's current callback, if one is set.
 */
package com.evnonix.family.app.upgrade;

import rx.functions.Action1;

final class UpdateErrorAction implements Action1{
    private final UpgradeManager manager;

    private UpdateErrorAction(UpgradeManager manager) {
        this.manager = manager;
    }

    public static Action1 create(UpgradeManager manager) {
        return new UpdateErrorAction(manager);
    }

    @Override
    public final void call(Object o) {
        Throwable throwable = (Throwable) o;
        manager.finishCheck();
        if (manager.callback != null) {
            manager.callback.onUpdateError(throwable);
        }
    }
}
