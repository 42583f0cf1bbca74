/*
 * Contract for bridge plugins: handleCall answers a named method and returns false when it does
 * not recognise that method.
 */
package com.evnonix.family.hybrid.plugin;

import com.evnonix.family.hybrid.jsbridge.ResponseCallback;

import org.json.JSONObject;

public interface JsPlugin {
    /**
     * 处理JS调用，如果插件能处理则返回true
     */
    boolean handleCall(String method, JSONObject data, ResponseCallback callback);

    void release();

    String getName();
}
