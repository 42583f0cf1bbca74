package com.evnonix.family.view.widget;

import com.evnonix.family.view.widget.datedialog.NumberPicker;

/**
 * Formats each index shown by a NumberPicker as HomeTownPicker's third formatter does, using the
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
        return value < this.picker.city.districts.size()
                ? this.picker.city.districts.get(value).name : "";
    }
}
