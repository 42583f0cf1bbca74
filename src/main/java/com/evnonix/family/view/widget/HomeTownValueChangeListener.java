package com.evnonix.family.view.widget;

import com.evnonix.family.view.widget.datedialog.NumberPicker;

/**
 * Forwards only the changed picker and its new value to HomeTownPicker.onPickerValueChanged. The
 * old value is dropped.
 */
final class HomeTownValueChangeListener implements NumberPicker.OnValueChangeListener {

    private final HomeTownPicker picker;

    private HomeTownValueChangeListener(HomeTownPicker picker) {
        this.picker = picker;
    }

    public static NumberPicker.OnValueChangeListener create(HomeTownPicker picker) {
        return new HomeTownValueChangeListener(picker);
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        this.picker.onPickerValueChanged(numberPicker, newVal);
    }
}
