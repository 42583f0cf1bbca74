/*
 * Saves SharedPreferences edits with apply.
 */
package com.evnonix.family.utils;

import android.content.SharedPreferences;

public final class PrefsUtils {

    /**
     * Writes in the background.
     */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
