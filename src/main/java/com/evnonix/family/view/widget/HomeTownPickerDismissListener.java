/*
 * Click listener that closes the captured HomeTownPickerDialog by calling dismiss on each click,
 * ignoring which view was clicked.
 */
package com.evnonix.family.view.widget;

import android.view.View;

final class HomeTownPickerDismissListener implements View.OnClickListener {

    private final HomeTownPickerDialog dialog;

    private HomeTownPickerDismissListener(HomeTownPickerDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(HomeTownPickerDialog dialog) {
        return new HomeTownPickerDismissListener(dialog);
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
