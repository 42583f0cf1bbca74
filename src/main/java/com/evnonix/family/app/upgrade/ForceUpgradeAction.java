/*
 * Singleton confirm listener for the forced-upgrade dialog; confirming asks the shared
 * UpgradeManager to start the download service from the last stored check result.
 */
package com.evnonix.family.app.upgrade;

import com.evnonix.family.view.dialog.ConfirmListener;

/**
 * 强制升级
 */
final class ForceUpgradeAction implements ConfirmListener {
    private static final ForceUpgradeAction instance = new ForceUpgradeAction();
    private ForceUpgradeAction() {}
    public static ConfirmListener getInstance() {
        return instance;
    }

    @Override
    public final void onConfirm() {
        UpgradeManager.getInstance().startUpgradeService();
    }
}
