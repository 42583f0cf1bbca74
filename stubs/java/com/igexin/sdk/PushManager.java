// Stand-in (stubs/) for the GeTui SDK's PushManager: starts push and delivers the client id to the app's receiver.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * The service talks to the app by broadcasts with action {@link #ACTION_RECEIVE} sent
 * explicitly to each of the app's receivers for it. Extras: int {@link #EXTRA_ACTION}, then
 * {@link #GET_CLIENTID} with String {@link #EXTRA_CLIENTID}, or {@link #GET_MSG_DATA} with
 * byte[] {@link #EXTRA_PAYLOAD} (a pushed message). initialize sends the client id, made
 * once and kept.
 */
public class PushManager {
    public static final String ACTION_RECEIVE = "com.igexin.sdk.action.RECEIVE";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_CLIENTID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final int GET_MSG_DATA = 10001;
    public static final int GET_CLIENTID = 10002;

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String clientId = prefs.getString(EXTRA_CLIENTID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(EXTRA_CLIENTID, clientId).apply();
        }

        Intent query = new Intent(ACTION_RECEIVE).setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(query, 0);
        if (receivers == null || receivers.isEmpty()) {
            Log.w("GeTui", "no receiver declared for " + ACTION_RECEIVE);
            return;
        }
        for (ResolveInfo receiver : receivers) {
            Intent intent = new Intent(ACTION_RECEIVE);
            intent.setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name);
            intent.putExtra(EXTRA_ACTION, GET_CLIENTID);
            intent.putExtra(EXTRA_CLIENTID, clientId);
            app.sendBroadcast(intent);
        }
    }
}
