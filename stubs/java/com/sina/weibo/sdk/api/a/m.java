// Stand-in (stubs/) for the Weibo SDK's share factory under its obfuscated name m: makes the share API f.
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public final class m {

    private m() {
    }

    public static f a(Context context, String appKey) {
        return new f(appKey);
    }
}
