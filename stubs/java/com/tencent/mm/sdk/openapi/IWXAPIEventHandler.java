// Stand-in (stubs/) for the WeChat SDK's IWXAPIEventHandler: receives WeChat's answer decoded by IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
