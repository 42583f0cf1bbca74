/*
 * Trampoline activity opened by a notification. It parses the JSON message extra, routes to the
 * message's target, and finishes at once, even when the extra is missing or empty.
 */
package com.evnonix.family.push;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnonix.family.utils.JsonUtils;

public class PushTargetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String msg = getIntent().getStringExtra("message");
        if (!TextUtils.isEmpty(msg)) {
            Message message = JsonUtils.GSON.fromJson(msg, Message.class);
            if (message != null) {
                PushNavigator.openMessageTarget(this, message);
            }
        }

        finish();
    }
}
