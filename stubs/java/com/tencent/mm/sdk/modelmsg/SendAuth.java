// Stand-in (stubs/) for the WeChat SDK's SendAuth: sign-in request (scope, state) and its answer (auth code).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** One-time code the app's server exchanges for the user's WeChat identity. */
        public String code;
        public String state;
    }
}
