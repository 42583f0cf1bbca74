package com.evnonix.family.view.widget;

import com.evnonix.family.view.widget.datedialog.NumberPicker;

/**
 * Formats each index shown by a NumberPicker as HomeTownPicker's fifth formatter does, using the
 * captured picker.
 */
final class HomeTownNumberFormatterFive implements NumberPicker.Formatter {

    private final HomeTownPicker picker;

    private HomeTownNumberFormatterFive(HomeTownPicker picker) {
        this.picker = picker;
    }

    public static NumberPicker.Formatter create(HomeTownPicker picker) {
        return new HomeTownNumberFormatterFive(picker);
    }

    @Override
    public final String format(int value) {
        return this.picker.provinces.get(this.picker.provincePicker.getValue())
                .cities.get(value).name;
    }
}
