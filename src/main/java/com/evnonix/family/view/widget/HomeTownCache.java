/*
 * Reads back the hometown result that HomeTownProvider.onCityListLoaded writes as JSON into this
 * private SharedPreferences file and key, and parses it with the shared Gson instance.
 */
package com.evnonix.family.view.widget;

import android.content.Context;

import com.evnonix.family.TTYCApplication;
import com.evnonix.family.api.SysApi;
import com.evnonix.family.utils.JsonUtils;
import com.evnonix.family.utils.UrlUtils;

public final class HomeTownCache {

    private static final String SP_FILE = "ttyc_hometown_cache";
    private static final String KEY = "hometown";

    public static SysApi.HomeTownResult readCachedHomeTown() {
        String json = TTYCApplication.appContext.getSharedPreferences(SP_FILE,
                Context.MODE_PRIVATE).getString(KEY, "");
        // When nothing is stored, getString returns its default, so the blank check returns null
        // instead of parsing, and HomeTownProvider then falls back to its bundled asset.
        return !UrlUtils.isBlank(json) ? JsonUtils.GSON.fromJson(json, SysApi.HomeTownResult.class)
                : null;
    }

}
