// Stand-in (stubs/) for the QuPai SDK's SessionClientFactory: supplied by the app, it makes the
// video session (sizes, limits, export options). Serializable, as it travels inside page requests.
package com.duanqu.qupai.engine.session;

import android.content.Context;

import java.io.Serializable;

public interface SessionClientFactory extends Serializable {
    VideoSessionClient createSessionClient(Context context);
}
