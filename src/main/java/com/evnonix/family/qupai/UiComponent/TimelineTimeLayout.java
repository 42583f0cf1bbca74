package com.evnonix.family.qupai.UiComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the record page's timeline (it holds the timeline bar).
 */
public class TimelineTimeLayout extends FrameLayout {
    public TimelineTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
