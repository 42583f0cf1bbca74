package com.evnonix.family.view.widget.datedialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wheel picker of the values min..max, built on the platform NumberPicker (scrolling, fling and
 * drawing come from there). Its listener type is told about this class as the changed picker.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called after the user moves the wheel; setValue does not call it.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    /**
     * Turns a value into the text shown for it.
     */
    public interface Formatter extends android.widget.NumberPicker.Formatter {
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
