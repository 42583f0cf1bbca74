/*
 * Push channel named "getui"; its SDK setup hands the application context to the GeTui PushManager
 * singleton, while token and state handling come from PushChannel.
 */
package com.evnonix.family.push.channel;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.PushManager;

public final class GeTuiChannel extends PushChannel {

    public GeTuiChannel(Context context) {
        super(context);
    }

    @Override
    public String getChannelName() {
        return "getui";
    }

    @Override
    public void initSdk() {
        PushManager.getInstance().initialize(getContext());
        Log.e("PUSH", "GT REG");
    }
}
