package com.evnonix.family.view.dialog;

/**
 * Called when a dialog is closed without its button (back key or a touch outside).
 */
public interface DialogDismissListener {
    void onDismiss();
}
