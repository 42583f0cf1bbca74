/*
 * Holds shared Gson instances and helpers for org.json data. putSafely writes one key and only
 * logs a JSONException. putJsonExtras copies each top-level key of a JSONObject into an Intent's
 * extras, choosing the putExtra overload by the value's runtime type.
 */
package com.evnonix.family.utils;

import android.content.Intent;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static final Gson GSON = new GsonBuilder().create();
    /**
     * The strategy returns false for every field and class, so EXCLUDING_GSON deserializes the
     * same fields as GSON.
     */
    public static final Gson EXCLUDING_GSON = new GsonBuilder().addDeserializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static void putSafely(JSONObject dest, String key, Object value) {
        try {
            dest.put(key, value);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static void putJsonExtras(Intent intent, JSONObject data) {
        final Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            try {
                // Values of any other type, such as a nested JSONObject or JSONObject.NULL, match
                // no branch and are skipped.
                final Object object = data.get(key);
                if (object instanceof Boolean) {
                    intent.putExtra(key, (Boolean) object);
                } else if (object instanceof Byte) {
                    intent.putExtra(key, (Byte) object);
                } else if (object instanceof Character) {
                    intent.putExtra(key, (Character) object);
                } else if (object instanceof Double) {
                    intent.putExtra(key, (Double) object);
                } else if (object instanceof Float) {
                    intent.putExtra(key, (Float) object);
                } else if (object instanceof Integer) {
                    intent.putExtra(key, (Integer) object);
                } else if (object instanceof Long) {
                    intent.putExtra(key, (Long) object);
                } else if (object instanceof Short) {
                    intent.putExtra(key, (Short) object);
                } else if (object instanceof String) {
                    intent.putExtra(key, (String) object);
                } else if (object instanceof JSONArray) {
                    // Nested JSONObjects inside the array are dropped, and the first remaining
                    // element decides the list type. Example: ["a","b"] becomes a string list,
                    // [1,2] an integer list, and [1.5] matches neither and is skipped.
                    final JSONArray array = (JSONArray) object;
                    final ArrayList list = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        if ((array.get(i) instanceof JSONObject)) {
                            continue;
                        }
                        list.add(array.get(i));
                    }
                    // An array that is empty once objects are dropped adds no extra; the loop
                    // moves on to the next key.
                    if (list.size() == 0) {
                        continue;
                    }
                    if (list.get(0) instanceof String) {
                        intent.putStringArrayListExtra(key, list);
                    } else if (list.get(0) instanceof Integer) {
                        intent.putIntegerArrayListExtra(key, list);
                    }
                }
            } catch (JSONException e) {
                // A failure on one key is logged, and the loop continues with the next key.
                e.printStackTrace();
            }
        }
    }
}
