package com.evnonix.family.view.widget;

import com.evnonix.family.view.widget.datedialog.NumberPicker;

/**
 * Formats each index shown by a NumberPicker through HomeTownPicker.formatThird, using the
 * captured picker.
 */
final class HomeTownNumberFormatterThree implements NumberPicker.Formatter {

    private final HomeTownPicker picker;

    private HomeTownNumberFormatterThree(HomeTownPicker picker) {
        this.picker = picker;
    }

    public static NumberPicker.Formatter create(HomeTownPicker picker) {
        return new HomeTownNumberFormatterThree(picker);
    }

    @Override
    public final String format(int value) {
        return HomeTownPicker.formatThird(this.picker, value);
    }
}
