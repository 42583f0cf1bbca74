/*
 * Shows native UI for JS calls: alerts, confirms, a loading indicator on the BaseActivity context,
 * and toasts. confirm chooses the widget by button count: one button reuses the alert path, two
 * use ConfirmDialog with FirstButtonCallback and IndexCallback, and any other count uses an
 * AlertDialog item list with IndexClickListener. Replies reach JS only from those dialog
 * listeners; showWaiting, closeWaiting and toast send none.
 */
package com.evnonix.family.hybrid.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面交互插件
 */
public final class UiPlugin implements JsPlugin {
    public Context context;

    public UiPlugin(Context context) {
        this.context = context;
    }

    @Override
    public boolean handleCall(String method, JSONObject data, ResponseCallback callback) {
        boolean handled = false;

        if ("alert".equals(method)) {
            // Missing alert fields default to empty strings before showAlert.
            handled = true;
            String title = data.optString("title", "");
            String message = data.optString("message", "");
            String buttonCapture = data.optString("buttonCapture", "");
            showAlert(title, message, buttonCapture, callback);
        } else if ("confirm".equals(method)) {
            handled = true;
            JSONArray buttonsJson = data.optJSONArray("buttons");
            List<CharSequence> buttons = new ArrayList<>();
            // The null check in the loop condition leaves the list empty when buttons is absent; a
            // null entry becomes an empty label.
            for (int i = 0; buttonsJson != null && i < buttonsJson.length(); i++) {
                buttons.add(buttonsJson.optString(i, ""));
            }

            String title = data.optString("title", "");
            String message = data.optString("message", "");
            // Example: ["OK"] gives an alert whose button replies {}; ["No","Yes"] gives a
            // two-button dialog.
            if (buttons.size() == 1) {
                showAlert(title, message, buttons.get(0).toString(), callback);
            } else if (buttons.size() == 2) {
                ConfirmDialog.show(context, title, message, buttons.get(0), buttons.get(1), FirstButtonCallback.create(callback),
                    IndexCallback.create(callback));
            } else {
                // Zero or three or more labels end up here as the list items of a plain
                // AlertDialog.
                CharSequence[] items = buttons.toArray(new CharSequence[0]);
                new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setItems(items, IndexClickListener.create(callback))
                    .create()
                    .show();
            }
        } else if ("showWaiting".equals(method)) {
            handled = true;
            String message = data.optString("message", "");
            ((BaseActivity)context).showLoading(message, false);
        } else if ("closeWaiting".equals(method)) {
            handled = true;
            ((BaseActivity)context).hideLoading();
        } else if ("toast".equals(method)) {
            handled = true;
            JSONObject option = data.optJSONObject("option");
            if (option == null) {
                option = new JSONObject();
            }

            // message comes from data itself; duration and position come from option, which is
            // empty when absent.
            String message = data.optString("message");
            int duration = option.optInt("duration", 2);
            int position = option.optInt("position", 2);
            int length = Toast.LENGTH_SHORT;
            // duration 1 gives LENGTH_LONG; the default 2 and any other value give LENGTH_SHORT.
            if (duration == 1) {
                length = Toast.LENGTH_LONG;
            }

            int gravity = Gravity.CENTER;
            int offsetY = 0;
            // position 1 is top and 3 bottom, each offset 200 px from that edge; the default 2 and
            // any other value centre with no offset.
            if (position == 1) {
                gravity = Gravity.TOP;
                offsetY = 200;
            } else if (position == 3) {
                gravity = Gravity.BOTTOM;
                offsetY = 200;
            }

            Toast toast = Toast.makeText(context, message, length);
            toast.setGravity(gravity, 0, offsetY);
            toast.show();
        }

        return handled;
    }

    @Override
    public void release() {
    }

    @Override
    public String getName() {
        return "UI";
    }

    private void showAlert(String title, String message, String buttonText, ResponseCallback callback) {
        // The single button confirms through ConfirmCallback, which replies {} when a callback is
        // present.
        ConfirmDialog.show(context, title, message, buttonText, ConfirmCallback.create(callback));
    }
}
