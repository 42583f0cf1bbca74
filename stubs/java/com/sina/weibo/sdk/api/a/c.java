// Stand-in (stubs/) for the Weibo SDK's share response under its obfuscated name c: b = code (0 ok, 1 cancel, 2 fail), c = message.
package com.sina.weibo.sdk.api.a;

public class c {
    public int b;
    public String c;
}
