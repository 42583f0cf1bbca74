/*
 * Push channel named "xiaomi". Its SDK setup first installs a logger that forwards messages and
 * throwables to logcat under the PUSH tag. It then passes the context, plus the Xiaomi app id and
 * key from the app config, to MiPushClient.a.
 */
package com.evnonix.family.push.channel;

import android.content.Context;
import android.util.Log;

import com.evnonix.family.app.AppComponents;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class XiaomiChannel extends PushChannel {

    public XiaomiChannel(Context context) {
        super(context);
    }

    @Override
    public String getChannelName() {
        return "xiaomi";
    }

    @Override
    public void initSdk() {
        // route the SDK's log output to logcat
        com.xiaomi.mipush.sdk.a_2.a(getContext(), new com.xiaomi.a.a.b.a_2() {
            @Override
            public void a(String s) {
                Log.e("PUSH", s);
            }

            @Override
            public void a(String s, Throwable throwable) {
                Log.e("PUSH", s, throwable);
            }
        });

        MiPushClient.a(getContext(), AppComponents.getInstance().getAppConfig().getXiaomiAppId(), AppComponents.getInstance().getAppConfig().getXiaomiAppKey());
    }
}
