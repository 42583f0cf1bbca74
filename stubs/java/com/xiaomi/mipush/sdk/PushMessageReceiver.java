// Stand-in (stubs/) for Xiaomi push's PushMessageReceiver: decodes what the push service broadcasts and calls the app's overrides.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The service's broadcast has action {@link #ACTION_RECEIVE} and says in {@link #EXTRA_TYPE}
 * what it carries:
 * <ul>
 * <li>{@link #TYPE_PASS_THROUGH}: a message for the app ({@link #EXTRA_CONTENT}) -> a(MiPushMessage);</li>
 * <li>{@link #TYPE_NOTIFICATION_ARRIVED}: a notification was shown -> b(MiPushMessage);</li>
 * <li>{@link #TYPE_NOTIFICATION_CLICKED}: the user opened it -> a(Context, MiPushMessage);</li>
 * <li>{@link #TYPE_COMMAND}: a command result ({@link #EXTRA_COMMAND}, {@link #EXTRA_ARGUMENTS}
 * string list, {@link #EXTRA_RESULT_CODE} long, {@link #EXTRA_REASON}) -> a(MiPushCommandMessage)
 * for "register", then b(MiPushCommandMessage) for every command.</li>
 * </ul>
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_NOTIFICATION_CLICKED = "notification_clicked";
    public static final String TYPE_COMMAND = "command";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_ARGUMENTS = "arguments";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_REASON = "reason";
    public static final String COMMAND_REGISTER = "register";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_COMMAND.equals(type)) {
            List<String> arguments = intent.getStringArrayListExtra(EXTRA_ARGUMENTS);
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    arguments != null ? arguments : new ArrayList<String>(),
                    intent.getLongExtra(EXTRA_RESULT_CODE, 0L), intent.getStringExtra(EXTRA_REASON));
            if (COMMAND_REGISTER.equals(message.getCommand())) {
                a(message);
            }
            b(message);
            return;
        }
        MiPushMessage message = new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT));
        if (TYPE_PASS_THROUGH.equals(type)) {
            a(message);
        } else if (TYPE_NOTIFICATION_ARRIVED.equals(type)) {
            b(message);
        } else if (TYPE_NOTIFICATION_CLICKED.equals(type)) {
            a(context, message);
        }
    }

    /** A pass-through message for the app. */
    public void a(MiPushMessage message) {
    }

    /** The user opened a notification. */
    public void a(Context context, MiPushMessage message) {
    }

    /** A notification was shown. */
    public void b(MiPushMessage message) {
    }

    /** The result of registering: the token is the first argument when the code is 0. */
    public void a(MiPushCommandMessage message) {
    }

    /** The result of any command. */
    public void b(MiPushCommandMessage message) {
    }
}
