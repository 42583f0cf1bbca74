/*
 * Click listener that reloads the given BaseModelFragment's model through reloadData;
 * BaseModelFragment attaches it to its error view.
 */
package com.evnonix.family.common.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    private final BaseModelFragment fragment;

    private ReloadClickListener(BaseModelFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BaseModelFragment fragment) {
        return new ReloadClickListener(fragment);
    }

    @Override
    public final void onClick(View v) {
        fragment.reloadData();
    }
}
