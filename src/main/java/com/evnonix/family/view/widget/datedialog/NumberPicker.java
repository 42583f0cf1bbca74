package com.evnonix.family.view.widget.datedialog;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Wheel picker of the values min..max, built on the platform NumberPicker (scrolling, fling and
 * drawing come from there). Its listener type is told about this class as the changed picker.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's input filter keeps a formatted value from showing until the wheel is
        // touched; this picker shows names from a formatter, so the filter goes.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setFilters(new InputFilter[0]);
            }
        }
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
