/*
 * Dialog confirm listener that forwards each confirmation to ConfigActivity.access$4700 for the
 * activity captured by create. It takes no input from the dialog itself.
 */
package com.evnonix.family.page.mine.activity;

import com.evnonix.family.view.dialog.ConfirmListener;

final class ConfigCompleteListener implements ConfirmListener
{
    private final ConfigActivity activity;

    private ConfigCompleteListener(ConfigActivity activity)
    {
        this.activity = activity;
    }

    public static ConfirmListener create(ConfigActivity activity)
    {
        return new ConfigCompleteListener(activity);
    }

    @Override
    public final void onConfirm()
    {
        ConfigActivity.access$4700(activity);
    }
}
