package com.evnonix.family.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnonix.family.TTYCApplication;
import com.evnonix.family.utils.JsonUtils;
import com.evnonix.family.utils.PrefsUtils;

/**
 * Keeps one object per class as JSON in SharedPreferences. The key is the class's @CacheKey, or
 * its name.
 */
public final class ConfigCache {

    private static SharedPreferences prefs() {
        return TTYCApplication.appContext.getSharedPreferences("config_cache", Context.MODE_PRIVATE);
    }

    private static String keyOf(Class<?> cls) {
        CacheKey key = cls.getAnnotation(CacheKey.class);
        return key != null ? key.key() : cls.getName();
    }

    /**
     * Never null: a new instance when nothing is saved.
     */
    public static <T> T defaultConfig(Class<T> cls) {
        return defaultConfig(cls, true);
    }

    /**
     * With createIfMissing false, null when nothing is saved.
     */
    public static <T> T defaultConfig(Class<T> cls, boolean createIfMissing) {
        String json = prefs().getString(keyOf(cls), null);
        T value = null;
        if (json != null) {
            try {
                value = JsonUtils.GSON.fromJson(json, cls);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (value == null && createIfMissing) {
            try {
                value = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(cls.getName() + " needs a public no-arg constructor", e);
            }
        }
        return value;
    }

    public static void save(Object config) {
        PrefsUtils.apply(prefs().edit().putString(keyOf(config.getClass()), JsonUtils.GSON.toJson(config)));
    }

    public static void deleteConfig(Class<?> cls) {
        PrefsUtils.apply(prefs().edit().remove(keyOf(cls)));
    }
}
