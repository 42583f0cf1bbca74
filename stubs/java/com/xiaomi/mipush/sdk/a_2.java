// Stand-in (stubs/) for Xiaomi push's Logger under its obfuscated name a_2: a(Context, logger) sets the logger the push client uses.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class a_2 {
    static volatile com.xiaomi.a.a.b.a_2 logger;

    private a_2() {
    }

    public static void a(Context context, com.xiaomi.a.a.b.a_2 newLogger) {
        logger = newLogger;
    }

    static void log(String message) {
        com.xiaomi.a.a.b.a_2 current = logger;
        if (current != null) {
            current.a(message);
        }
    }
}
