// Stand-in (stubs/) for Xiaomi push's MiPushMessage: one pushed message (its content is the app's JSON).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
