// Stand-in (stubs/) for the Zhuge analytics SDK's ZhugeSDK: keeps what the app reports in memory (records), sends nothing.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * c() is the instance; a(Context, key, channel) init, a(uid, JSONObject) identify,
 * a(event, HashMap) track, d() flush. Each call adds a {@link Record} to {@link #records}.
 */
public final class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    /** Every call in order, oldest first. */
    public final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());

    private ZhugeSDK() {
    }

    public static ZhugeSDK c() {
        return INSTANCE;
    }

    public void a(Context context, String appKey, String channel) {
        records.add(new Record("init", appKey, channel));
    }

    public void a(String uid, JSONObject properties) {
        Object copy = null;
        if (properties != null) {
            try {
                copy = new JSONObject(properties.toString());
            } catch (JSONException e) {
                copy = properties.toString();
            }
        }
        records.add(new Record("identify", uid, copy));
    }

    public void a(String event, HashMap properties) {
        records.add(new Record("track", event, properties == null ? null : new HashMap(properties)));
    }

    public void d() {
        records.add(new Record("flush", null, null));
    }

    /** kind: init (name = app key, data = channel), identify (uid, JSONObject), track (event, HashMap), flush. */
    public static final class Record {
        public final String kind;
        public final String name;
        public final Object data;

        Record(String kind, String name, Object data) {
            this.kind = kind;
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return kind + " " + name + " " + data;
        }
    }
}
