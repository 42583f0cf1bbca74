package com.evnonix.family.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * Plain alert dialogs: option lists and one- or two-button confirmations. Texts come from the
 * arguments; an empty title or message is left out. Every button closes its dialog.
 */
public final class ConfirmDialog {

    private ConfirmDialog() {
    }

    /**
     * A list of options; which is the index of the tapped option.
     */
    public static void show(Context context, List<? extends CharSequence> options, DialogInterface.OnClickListener listener) {
        show(context, options, listener, false);
    }

    /**
     * With firstIsTitle the first entry is shown as the title, not as an option, and which keeps
     * counting it: the first option is 1.
     */
    public static void show(Context context, List<? extends CharSequence> options, DialogInterface.OnClickListener listener,
                            boolean firstIsTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        int shift = firstIsTitle ? 1 : 0;
        if (firstIsTitle) {
            builder.setTitle(options.get(0));
        }
        CharSequence[] items = options.subList(shift, options.size()).toArray(new CharSequence[0]);
        builder.setItems(items, (dialog, which) -> listener.onClick(dialog, which + shift)).show();
    }

    /**
     * A message with one button.
     */
    public static void show(Context context, String title, String message, CharSequence button, ConfirmListener listener) {
        builder(context, title, message).setPositiveButton(label(context, button, android.R.string.ok), click(listener))
                .show();
    }

    /**
     * Two buttons, each calling its own listener (either may be null).
     */
    public static void show(Context context, String title, String message, CharSequence firstButton,
                            CharSequence secondButton, ConfirmListener firstListener, ConfirmListener secondListener) {
        builder(context, title, message).setPositiveButton(label(context, firstButton, android.R.string.ok), click(firstListener))
                .setNegativeButton(label(context, secondButton, android.R.string.cancel), click(secondListener)).show();
    }

    /**
     * Confirm and cancel buttons; only confirm calls the listener.
     */
    public static void showConfirm(Context context, String message, String confirm, String cancel, ConfirmListener listener) {
        show(context, null, message, confirm, cancel, listener, null);
    }

    public static void showConfirm(Context context, String message, String confirm, String cancel,
                                   DialogInterface.OnClickListener listener) {
        builder(context, null, message).setPositiveButton(label(context, confirm, android.R.string.ok), listener)
                .setNegativeButton(label(context, cancel, android.R.string.cancel), null).show();
    }

    public static void showConfirm(Context context, String title, String message, String confirm, String cancel,
                                   ConfirmListener listener) {
        show(context, title, message, confirm, cancel, listener, null);
    }

    /**
     * One button; closing the dialog any other way calls the dismiss listener.
     */
    public static void showTextDialog(Activity activity, String title, String message, String button,
                                      ConfirmListener listener, DialogDismissListener dismissListener) {
        builder(activity, title, message).setPositiveButton(label(activity, button, android.R.string.ok), click(listener))
                .setOnCancelListener(dialog -> dismissListener.onDismiss()).show();
    }

    /**
     * A custom content view with confirm and cancel buttons; only confirm calls the listener.
     */
    public static void showViewDialog(Activity activity, View view, String confirm, String cancel, ConfirmListener listener) {
        new AlertDialog.Builder(activity).setView(view).setPositiveButton(label(activity, confirm, android.R.string.ok), click(listener))
                .setNegativeButton(label(activity, cancel, android.R.string.cancel), null).show();
    }

    /**
     * A blank button text would hide the button, so it falls back to the system's word.
     */
    private static CharSequence label(Context context, CharSequence text, int fallback) {
        return text == null || text.toString().trim().isEmpty() ? context.getString(fallback) : text;
    }

    private static AlertDialog.Builder builder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    private static DialogInterface.OnClickListener click(ConfirmListener listener) {
        return listener == null ? null : (dialog, which) -> listener.onConfirm();
    }
}
