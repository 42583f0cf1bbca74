/*
 * A ViewFlipper whose detach catches an IllegalArgumentException from the framework's detach and
 * then always stops flipping, on SDK level 7 and above.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ViewFlipper;

public class FixedViewFlipper extends ViewFlipper {

    public FixedViewFlipper(Context context) {
        super(context);
    }

    public FixedViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (android.os.Build.VERSION.SDK_INT >= 7) {
            try {
                super.onDetachedFromWindow();
            } catch (final IllegalArgumentException e) {
                Log.w("Jamendo", "Android project  issue 6191  workaround.");
            } finally {
                // finally runs stopFlipping whether or not the exception was caught, so the
                // flipper does not keep flipping once detached. Below SDK 7 the plain detach runs
                // without the catch.
                super.stopFlipping();
            }
        } else {
            super.onDetachedFromWindow();
        }
    }
}
