/*
 * Singleton dismiss listener that ends the whole process with exit status zero once the dialog it
 * is attached to is dismissed.
 */
package com.evnonix.family.app.upgrade;

import com.evnonix.family.view.dialog.DialogDismissListener;

/**
 * 退出
 */
final class ExitAction implements DialogDismissListener {
    private static final ExitAction instance = new ExitAction();
    private ExitAction() {}
    public static DialogDismissListener getInstance() {
        return instance;
    }

    @Override
    public final void onDismiss() {
        System.exit(0);
    }
}
