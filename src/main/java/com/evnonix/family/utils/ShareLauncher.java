/*
 * Shows a confirmation dialog with a message, and places phone calls. shareApp reads the hotline
 * text from the remote-config singleton and passes it to showShareDialog. The dialog's confirm
 * action is built from the context and message, and the other button does nothing.
 */
package com.evnonix.family.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.view.dialog.ConfirmDialog;

public final class ShareLauncher {

    public static void shareApp(Context context) {
        final String msg = RemoteConfigManager.getInstance().getHotlines();
        showShareDialog(context, msg);
    }

    /**
     * 显示确认Dialog
     */
    public static void showShareDialog(Context context, String msg) {
        ConfirmDialog.show(context, "", msg, "", "", ContextAction.create(context, msg), NoOpAction.getInstance());
    }

    public static void dialPhone(Context context, String hotline) {
        // ACTION_CALL places the call directly without opening the dialer, so startActivity throws
        // SecurityException unless the app holds the CALL_PHONE permission.
        final Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("" + hotline));
        context.startActivity(dialIntent);
    }

}
