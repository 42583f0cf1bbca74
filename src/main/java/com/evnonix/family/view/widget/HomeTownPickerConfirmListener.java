/*
 * Click listener that calls onConfirm on the captured HomeTownPickerDialog for every click,
 * ignoring which view was clicked.
 */
package com.evnonix.family.view.widget;

import android.view.View;

final class HomeTownPickerConfirmListener implements View.OnClickListener {

    private final HomeTownPickerDialog dialog;

    private HomeTownPickerConfirmListener(HomeTownPickerDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(HomeTownPickerDialog dialog) {
        return new HomeTownPickerConfirmListener(dialog);
    }

    @Override
    public final void onClick(View v) {
        this.dialog.onConfirm();
    }
}
