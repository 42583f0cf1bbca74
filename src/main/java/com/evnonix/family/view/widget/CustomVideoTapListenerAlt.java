/*
 * Click listener bound to one CustomVideoView. Every click, whichever view fired it, goes to the
 * static CustomVideoView.onTapAlt rather than onTap, with the captured video view.
 */
package com.evnonix.family.view.widget;

import android.view.View;

final class CustomVideoTapListenerAlt implements View.OnClickListener {

    private final CustomVideoView view;

    private CustomVideoTapListenerAlt(CustomVideoView view) {
        this.view = view;
    }

    public static View.OnClickListener create(CustomVideoView view) {
        return new CustomVideoTapListenerAlt(view);
    }

    @Override
    public final void onClick(View v) {
        CustomVideoView.onTapAlt(this.view);
    }
}
