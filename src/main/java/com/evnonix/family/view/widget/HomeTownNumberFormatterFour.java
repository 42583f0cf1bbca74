package com.evnonix.family.view.widget;

import com.evnonix.family.view.widget.datedialog.NumberPicker;

/**
 * Formats each index shown by a NumberPicker as HomeTownPicker's fourth formatter does, using the
 * captured picker.
 */
final class HomeTownNumberFormatterFour implements NumberPicker.Formatter {

    private final HomeTownPicker picker;

    private HomeTownNumberFormatterFour(HomeTownPicker picker) {
        this.picker = picker;
    }

    public static NumberPicker.Formatter create(HomeTownPicker picker) {
        return new HomeTownNumberFormatterFour(picker);
    }

    @Override
    public final String format(int value) {
        return this.picker.provinces.get(value).name;
    }
}
