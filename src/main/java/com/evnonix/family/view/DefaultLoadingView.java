package com.evnonix.family.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evnonix.family.R;

/**
 * The loading state view: a spinner with "加载中..." in the middle of the area it fills.
 */
public class DefaultLoadingView extends FrameLayout {

    public DefaultLoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_default_loading, this);
    }
}
