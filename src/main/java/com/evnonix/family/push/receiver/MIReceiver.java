/*
 * Receives Xiaomi push callbacks, parsing the message content from JSON into a Message tagged
 * "xiaomi". Depending on the callback, the message is then shown as a notification or opened
 * through PushNavigator. A successful "register" command result supplies the token, which is
 * stored on the active channel only when that channel is the Xiaomi one.
 */
package com.evnonix.family.push.receiver;

import android.content.Context;
import android.util.Log;

import com.evnonix.family.app.AppComponents;
import com.evnonix.family.push.Message;
import com.evnonix.family.push.PushMessageManager;
import com.evnonix.family.push.PushNavigator;
import com.evnonix.family.push.channel.PushChannel;
import com.evnonix.family.push.channel.XiaomiChannel;
import com.evnonix.family.utils.JsonUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MIReceiver extends PushMessageReceiver {

    @Override
    public void a(MiPushMessage miPushMessage) {
        String data = miPushMessage.getContent();
        // Content that Gson parses to null, such as an empty string, produces no notification.
        Message msg = JsonUtils.GSON.fromJson(data, Message.class);
        if (msg != null) {
            msg.channel = "xiaomi";
            AppComponents.getInstance().getPushManager();
            PushMessageManager.showNotification(msg);
        }

    }

    /**
     * Here the parsed message is passed to PushNavigator.openMessageTarget instead of
     * PushMessageManager.
     */
    @Override
    public void a(Context context, MiPushMessage miPushMessage) {
        String pushMsg = miPushMessage.getContent();
        Message msg = JsonUtils.GSON.fromJson(pushMsg, Message.class);
        if (msg != null) {
            msg.channel = "xiaomi";
            PushNavigator.openMessageTarget(context, msg);
        }
    }

    @Override
    public void b(MiPushMessage miPushMessage) {
        String pushMsg = miPushMessage.getContent();
        Message msg = JsonUtils.GSON.fromJson(pushMsg, Message.class);
        if (msg != null) {
        }
    }

    @Override
    public void a(MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        if ("register".equals(command)) {
            // A result code of 0 counts as success here; any other code only logs the reason, code
            // and arguments, and leaves the channel token unchanged.
            if (miPushCommandMessage.getResultCode() == 0L) {
                // The token is taken as the first command argument, so on success the argument
                // list is expected to be non-empty.
                String miPushToken = arguments.get(0);
                Log.e("dev", "miPushToken:" + miPushToken);
                if (miPushToken != null) {
                    // Only a XiaomiChannel accepts the token, so a token from this SDK never
                    // replaces another provider's token.
                    PushChannel channel = AppComponents.getInstance().getPushManager().getChannel();
                    if (channel instanceof XiaomiChannel) {
                        channel.setToken(miPushToken);
                    }
                }
            } else {
                Log.e("PUSH", "reg error:" + miPushCommandMessage.getReason() + miPushCommandMessage.getResultCode() + miPushCommandMessage.getCommandArguments());
            }
        }
    }

    @Override
    public void b(MiPushCommandMessage miPushCommandMessage) {
        miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        if (arguments != null && arguments.size() > 0) {
            arguments.get(0);
        }
    }
}
