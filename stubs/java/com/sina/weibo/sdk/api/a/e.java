// Stand-in (stubs/) for the Weibo SDK's response handler under its obfuscated name e.a_2: receives a decoded share response.
package com.sina.weibo.sdk.api.a;

public interface e {

    interface a_2 {
        void a(c response);
    }
}
