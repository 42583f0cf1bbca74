/*
 * Rx success handler for an update check: it ends the check, stores the server's result on the
 * manager, then passes it to the current callback, if any.
 */
package com.evnonix.family.app.upgrade;

import com.evnonix.family.api.SysApi;

import rx.functions.Action1;

final class UpdateResultAction implements Action1{
    private final UpgradeManager manager;

    private UpdateResultAction(UpgradeManager manager) {
        this.manager = manager;
    }

    public static Action1 create(UpgradeManager manager) {
        return new UpdateResultAction(manager);
    }

    @Override
    public final void call(Object o) {
        SysApi.UpdateResult updateResult = (SysApi.UpdateResult) o;
        manager.finishCheck();
        // Stored before the callback runs so that a later confirm can read it in
        // startUpgradeService.
        manager.updateResult = updateResult;
        if (manager.callback != null) {
            manager.callback.onUpdateResult(manager.updateResult);
        }
    }
}
