package com.evnonix.family.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with a single "确定" button that closes it.
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    public static void show(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }
}
