/*
 * Handles GeTui broadcasts by their integer "action" extra. A payload is parsed from JSON into a
 * Message tagged "getui" and shown as a notification. A client id is stored as the token of the
 * active channel, and any other action is ignored.
 */
package com.evnonix.family.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evnonix.family.app.AppComponents;
import com.evnonix.family.push.Message;
import com.evnonix.family.push.PushMessageManager;
import com.evnonix.family.push.channel.GeTuiChannel;
import com.evnonix.family.push.channel.PushChannel;
import com.evnonix.family.utils.JsonUtils;

public class GeTuiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        assert bundle != null;
        switch (bundle.getInt("action")) {
            // message payload
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The bytes are decoded with the platform default charset before JSON parsing.
                    String data = new String(payload);
                    Message msg = JsonUtils.GSON.fromJson(data, Message.class);
                    if (msg != null) {
                        msg.channel = "getui";
                        AppComponents.getInstance().getPushManager();
                        PushMessageManager.showNotification(msg);
                    }
                }
                break;
            // client id
            case 10002:
                String cid = bundle.getString("clientid");
                PushChannel channel = AppComponents.getInstance().getPushManager().getChannel();
                // The id is applied only when the configured channel is the GeTui one, so this
                // broadcast cannot overwrite another provider's token.
                if (channel instanceof GeTuiChannel) {
                    channel.setToken(cid);
                }
                break;
            default:
                break;
        }
    }
}
