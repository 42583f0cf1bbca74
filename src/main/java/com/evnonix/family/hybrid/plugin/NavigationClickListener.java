/*
 * Click listener for a toolbar button added through PagePlugin's addNavigationItem: each click
 * sends an empty JSON object through BridgeResponses.respondJson.
 */
package com.evnonix.family.hybrid.plugin;

import android.view.View;

import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;

import org.json.JSONObject;

/**
 * 导航栏按钮点击
 */
final class NavigationClickListener implements View.OnClickListener {
    private final ResponseCallback callback;

    private NavigationClickListener(ResponseCallback callback) {
        this.callback = callback;
    }

    public static View.OnClickListener create(ResponseCallback callback) {
        return new NavigationClickListener(callback);
    }

    @Override
    public void onClick(View v) {
        // The same callback is used on every tap, so one addNavigationItem call can produce many
        // replies.
        BridgeResponses.respondJson(callback, new JSONObject());
    }
}
