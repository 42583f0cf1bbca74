// Stand-in (stubs/) for the QuPai SDK's SessionPageRequest: a page request that carries the
// factory of the video session the page works in.
package com.duanqu.qupai.engine.session;

import android.content.Context;

import java.io.Serializable;

public class SessionPageRequest extends PageRequest {
    private SessionClientFactory factory;
    private transient VideoSessionClient client;

    /** Continues the session of another page's request. */
    public SessionPageRequest(SessionPageRequest other) {
        this.factory = other.factory;
    }

    /** The output descriptor is not used by the stand-in. */
    public SessionPageRequest(SessionClientFactory factory, Serializable output) {
        this.factory = factory;
    }

    public SessionPageRequest setFactory(SessionClientFactory factory) {
        this.factory = factory;
        this.client = null;
        return this;
    }

    /** The session client, created by the factory on first use. */
    public VideoSessionClient getVideoSessionClient(Context context) {
        if (client == null) {
            client = factory.createSessionClient(context);
        }
        return client;
    }
}
