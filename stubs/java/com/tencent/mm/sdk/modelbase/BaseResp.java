// Stand-in (stubs/) for the WeChat SDK's BaseResp: common part of WeChat's answer to a request (0 = success).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
