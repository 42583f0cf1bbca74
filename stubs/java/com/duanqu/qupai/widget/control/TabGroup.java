// Stand-in (stubs/) for the QuPai SDK's TabGroup: a row of tabs that reports the checked one.
package com.duanqu.qupai.widget.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TabGroup group, int checkedId);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
