/*
 * Holds one loggable event: a numeric code, a name, a timestamp in milliseconds, text content and
 * a parameter map. The shorter constructors default code to 0, time to now, and content or params
 * to empty.
 */
package com.evnonix.family.log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Event implements Serializable {
    public long time;
    public String name;
    public int code;
    public String content;
    public Map params;

    public Event(int code, String name, long time, String content, Map params) {
        this.code = code;
        this.name = name;
        this.time = time;
        this.content = content;
        this.params = params;
    }

    public Event(int code, String name, String content, Map params) {
        this(code, name, System.currentTimeMillis(), content, params);
    }

    public Event(String name, Map params) {
        this(0, name, "", params);
    }

    public Event(String name, String content) {
        this(0, name, content, new HashMap());
    }

    public Event(String name) {
        this(name, new HashMap());
    }

    /**
     * Requires a non-null params map, and the constructors that take params leave it null when
     * given null. Returns this for chaining.
     */
    public Event addParam(String key, Object value) {
        this.params.put(key, value);
        return this;
    }
}
