/*
 * Click listener bound to one CustomVideoView. Every click, whichever view fired it, goes to the
 * static CustomVideoView.onTap with the captured video view.
 */
package com.evnonix.family.view.widget;

import android.view.View;

final class CustomVideoTapListener implements View.OnClickListener {

    private final CustomVideoView view;

    private CustomVideoTapListener(CustomVideoView view) {
        this.view = view;
    }

    public static View.OnClickListener create(CustomVideoView view) {
        return new CustomVideoTapListener(view);
    }

    @Override
    public final void onClick(View v) {
        CustomVideoView.onTap(this.view);
    }
}
