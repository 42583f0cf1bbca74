// Stand-in (stubs/) for Xiaomi push's MiPushClient: registers the app and delivers its token to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Registering answers as the service does: a "register" command result broadcast (see
 * PushMessageReceiver) to each of the app's receivers for PushMessageReceiver.ACTION_RECEIVE,
 * with result 0 and the token as the only argument. The token is made once and kept, so it
 * stays the same for this app and app id. Empty id or key gives result 1 and no token.
 */
public final class MiPushClient {

    private MiPushClient() {
    }

    public static void a(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent result = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        result.putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_COMMAND);
        result.putExtra(PushMessageReceiver.EXTRA_COMMAND, PushMessageReceiver.COMMAND_REGISTER);
        ArrayList<String> arguments = new ArrayList<>();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 1L);
            result.putExtra(PushMessageReceiver.EXTRA_REASON, "app id or app key is empty");
        } else {
            SharedPreferences prefs = app.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
            String regId = prefs.getString("regId_" + appId, null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("regId_" + appId, regId).apply();
            }
            arguments.add(regId);
            result.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L);
        }
        result.putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, arguments);
        a_2.log("register " + appId + ": " + (arguments.isEmpty() ? "failed" : arguments.get(0)));
        deliver(app, result);
    }

    /** Sends the intent explicitly to each receiver of this app that declares its action. */
    private static void deliver(Context context, Intent intent) {
        Intent query = new Intent(intent.getAction()).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(query, 0);
        if (receivers == null || receivers.isEmpty()) {
            a_2.log("no receiver declared for " + intent.getAction());
            return;
        }
        for (ResolveInfo receiver : receivers) {
            Intent explicit = new Intent(intent);
            explicit.setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name);
            context.sendBroadcast(explicit);
        }
    }
}
