package com.evnonix.family.view.widget;

import com.evnonix.family.view.widget.datedialog.NumberPicker;

/**
 * Formats each index shown by a NumberPicker through HomeTownPicker.formatSixth, using the
 * captured picker.
 */
final class HomeTownNumberFormatterSix implements NumberPicker.Formatter {

    private final HomeTownPicker picker;

    private HomeTownNumberFormatterSix(HomeTownPicker picker) {
        this.picker = picker;
    }

    public static NumberPicker.Formatter create(HomeTownPicker picker) {
        return new HomeTownNumberFormatterSix(picker);
    }

    @Override
    public final String format(int value) {
        return HomeTownPicker.formatSixth(this.picker, value);
    }
}
