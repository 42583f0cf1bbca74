// Stand-in (stubs/) for the Weibo SDK's share request under its obfuscated name i: a = transaction, c = the message.
package com.sina.weibo.sdk.api.a;

public class i {
    public String a;
    public com.sina.weibo.sdk.api.b c;
}
