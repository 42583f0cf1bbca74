/*
 * Singleton confirm listener for the optional-upgrade dialog; confirming starts the download
 * service through the shared UpgradeManager using the stored check result.
 */
package com.evnonix.family.app.upgrade;

import com.evnonix.family.view.dialog.ConfirmListener;

/**
 * 升级
 */
final class UpgradeAction implements ConfirmListener {
    private static final UpgradeAction instance = new UpgradeAction();

    private UpgradeAction() {
    }

    public static ConfirmListener getInstance() {
        return instance;
    }

    @Override
    public final void onConfirm() {
        UpgradeManager.getInstance().startUpgradeService();
    }
}
