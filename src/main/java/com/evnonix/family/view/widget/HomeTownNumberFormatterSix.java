package com.evnonix.family.view.widget;

import com.evnonix.family.view.widget.datedialog.NumberPicker;

/**
 * Formats each index shown by a NumberPicker as HomeTownPicker's sixth formatter does, using the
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
        return this.picker.provinces.get(this.picker.provincePicker.getValue())
                .cities.get(this.picker.cityPicker.getValue()).districts.get(value).name;
    }
}
