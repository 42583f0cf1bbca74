/*
 * Stores values for JS in SharedPreferences files: name selects the file and key the entry.
 * setItem wraps each value as {"result": value} and saves that JSON string, getItem returns the
 * stored string unchanged, and getAllItems unwraps every entry into one object. Writes are
 * committed through PrefsUtils.apply.
 */
package com.evnonix.family.hybrid.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.utils.PrefsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地存储插件
 */
public final class StoragePlugin implements JsPlugin {
    private Context context = null;

    public StoragePlugin(Context context) {
        this.context = context;
    }

    @Override
    public boolean handleCall(String method, JSONObject data, ResponseCallback callback) {
        boolean handled = false;

        if ("setItem".equals(method)) {
            String name = data.optString("name");
            String key = data.optString("key");
            // opt keeps the value's JSON type, so a number, boolean, string, object or array is
            // stored as that type.
            Object value = data.opt("value");

            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            Map<String, Object> objMap = new HashMap<>();
            objMap.put("result", value);
            // Example: value 5 is saved as {"result":5} and value "a" as {"result":"a"}, which
            // keeps the type through the string store.
            String json = new JSONObject(objMap).toString();
            editor.putString(key, json);
            PrefsUtils.apply(editor);

            handled = true;
        } else if ("removeItem".equals(method)) {
            String name = data.optString("name");
            String key = data.optString("key");

            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            PrefsUtils.apply(editor);

            handled = true;
        } else if ("clear".equals(method)) {
            String name = data.optString("name");

            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            editor.clear();
            PrefsUtils.apply(editor);

            handled = true;
        } else if ("getItem".equals(method)) {
            String name = data.optString("name");
            String key = data.optString("key");
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // The default for a missing key has the same wrapped shape, so JS gets {"result":null}
            // instead of nothing.
            String json = sharedPreferences.getString(key, "{\"result\":null}");

            if (callback != null) {
                // setItem stored the string already wrapped, so it is sent as is without parsing.
                callback.respond(json);
            }

            handled = true;
        } else if ("getAllItems".equals(method)) {
            String name = data.optString("name");
            replyAllItems(name, callback);

            handled = true;
        }

        return handled;
    }

    /**
     * Replies {"result": {key: value, ...}} for the named file, taking each entry's value from its
     * stored result field.
     */
    private void replyAllItems(String name, ResponseCallback callback) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        Map<String, ?> map = sharedPreferences.getAll();
        JSONObject jsonObject = new JSONObject();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String json = sharedPreferences.getString(key, "");
            try {
                // A value that is not valid JSON is skipped after printing the error; when result
                // is absent, opt gives null and put with null leaves the key out.
                JSONObject jsonObject1 = new JSONObject(json);
                jsonObject.put(key, jsonObject1.opt("result"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no callback the file is still read but no reply is sent.
        if (callback != null) {
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.put("result", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.respond(jsonObject2.toString());
        }
    }

    @Override
    public void release() {
    }

    @Override
    public String getName() {
        return "Storage";
    }
}
