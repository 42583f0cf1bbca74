/*
 * Chooses and starts the push channel, keeps its token in step with account changes, and posts
 * notifications for incoming messages. The constructor picks XiaomiChannel when the remote push
 * status enables "xiaomi", and GeTuiChannel otherwise. It then initialises that channel's SDK and
 * registers an account listener whose login and logout callbacks resync the token.
 * showNotification() serialises the message into an intent for PushTargetActivity, which later
 * routes to the message's target.
 */
package com.evnonix.family.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evnonix.family.R;
import com.evnonix.family.TTYCApplication;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.push.channel.GeTuiChannel;
import com.evnonix.family.push.channel.PushChannel;
import com.evnonix.family.push.channel.XiaomiChannel;
import com.evnonix.family.utils.JsonUtils;

import java.util.Map;

public final class PushMessageManager {

    private PushChannel channel;
    private AccountManager accountManager;
    private PushSettings settings;
    private Context context;
    private AccountListener accountListener = new AccountListener();

    public PushMessageManager(Context context, AccountManager accountManager) {
        this.settings = new PushSettings();
        this.context = context;
        this.accountManager = accountManager;
        Log.d("PushMessageManager", "init push");
        boolean isXiaomi = Build.BRAND != null && Build.BRAND.equals("Xiaomi");
        if (isXiaomi) {
            if (isChannelEnabled("xiaomi")) {
                channel = new XiaomiChannel(context);
            } else {
                channel = new GeTuiChannel(context);
            }
        } else {
            if (isChannelEnabled("xiaomi")) {
                channel = new XiaomiChannel(context);
            } else {
                channel = new GeTuiChannel(context);
            }
        }
        // The channel is initialised before the listener is registered, so a login event reaches a
        // channel whose SDK has already been started.
        channel.initSdk();
        this.accountManager.addListener(accountListener);
    }

    public final PushChannel getChannel() {
        return channel;
    }

    public static void showNotification(Message message) {
        // The request code doubles as the notification id. Messages with the same target replace
        // each other's notification and, with FLAG_UPDATE_CURRENT, its intent extras. Messages
        // without a target all share 1001.
        int requestCode = 1001;
        if (!TextUtils.isEmpty(message.target)) {
            requestCode = message.target.hashCode();
        }
        Context context = TTYCApplication.getInstance().getApplicationContext();
        Intent i = new Intent(context, PushTargetActivity.class);
        // NEW_TASK is required because an application context, not an activity, starts this
        // intent.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The whole message travels as JSON and is parsed back with the same JsonUtils.GSON in
        // PushTargetActivity.
        i.putExtra("message", JsonUtils.GSON.toJson(message));
        PendingIntent intent = PendingIntent.getActivity(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setSmallIcon(R.drawable.icon);
        builder.setTicker(message.title);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(message.title);
        builder.setAutoCancel(true);

        // Vibrates with the system default and blinks red, 1000 ms on and 300 ms off.
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setLights(Color.RED, 1000, 300);

        builder.setContentIntent(intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(requestCode, builder.build());
    }

    /**
     * A channel counts as enabled unless the remote status map has an entry for it. For example,
     * {xiaomi=false} selects GeTui, while a null or empty map selects Xiaomi.
     */
    private static boolean isChannelEnabled(String channel) {
        boolean isEnabled = true;
        Map<String, Boolean> records = RemoteConfigManager.getInstance().getPushStatus();
        if (records != null && records.containsKey(channel)) {
            isEnabled = records.get(channel);
        }
        return isEnabled;
    }

    private final class AccountListener implements AccountManager.AccountManagerListener {

        @Override
        public void onLogin(UserInfo info) {
            Log.d("PushMessageManager", "onAccountDidLogin, refresh action");
            channel.syncToken();
        }

        @Override
        public void onLogout() {
            Log.d("PushMessageManager", "onAccountDidLogout, refresh action");
            // The token is resynced on logout as well, and all shown notifications are cleared. A
            // failure to clear is printed and otherwise ignored.
            channel.syncToken();
            try {
                NotificationManager manager = (NotificationManager) TTYCApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        @Override
        public void onUpdate(UserInfo info) {

        }
    }
}
