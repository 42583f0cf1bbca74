package com.evnonix.family.view.dialog;

/**
 * Called when the dialog button it was given for is pressed.
 */
public interface ConfirmListener {
    void onConfirm();
}
