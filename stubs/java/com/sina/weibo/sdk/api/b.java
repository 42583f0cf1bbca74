// Stand-in (stubs/) for the Weibo SDK's multi-part message under its obfuscated name b: text a, image b.
package com.sina.weibo.sdk.api;

public class b {
    public TextObject a;
    public ImageObject b;
}
