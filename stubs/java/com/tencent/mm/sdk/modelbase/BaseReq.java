// Stand-in (stubs/) for the WeChat SDK's BaseReq: common part of a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Chosen by the app; WeChat hands it back in the response. */
    public String transaction;
}
