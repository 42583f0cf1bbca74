package com.evnonix.family.view.widget;

import com.evnonix.family.view.widget.datedialog.NumberPicker;

/**
 * Formats each index shown by a NumberPicker as HomeTownPicker's second formatter does, using the
 * captured picker.
 */
final class HomeTownNumberFormatterTwo implements NumberPicker.Formatter {

    private final HomeTownPicker picker;

    private HomeTownNumberFormatterTwo(HomeTownPicker picker) {
        this.picker = picker;
    }

    public static NumberPicker.Formatter create(HomeTownPicker picker) {
        return new HomeTownNumberFormatterTwo(picker);
    }

    @Override
    public final String format(int value) {
        return this.picker.province.cities.get(value).name;
    }
}
