/*
 * Lazily created singleton holding the province list for the hometown pickers. Its constructor
 * first tries the copy that HomeTownCache reads from SharedPreferences. Only when no copy is
 * cached does it parse the bundled hometown.json asset and subscribe to SysApi.getCityList. That
 * result arrives through HomeTownResultAction at onCityListLoaded, which replaces the list and
 * writes it to the preferences file and key that HomeTownCache reads. Request errors go to a no-op
 * action, so the asset list stays in use.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.evnonix.family.TTYCApplication;
import com.evnonix.family.api.SysApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.model.HomeProvinceBean;
import com.evnonix.family.utils.JsonUtils;
import com.evnonix.family.utils.UrlUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public final class HomeTownProvider {
    List<HomeProvinceBean> provinces;
    private HomeTownCache homeTownCache;
    private static HomeTownProvider instance;

    /**
     * The first call does all the loading, including any network request, and later calls return
     * that same object.
     */
    public static HomeTownProvider getInstance() {
        if (instance == null)
            instance = new HomeTownProvider();

        return instance;
    }

    private HomeTownProvider() {
        homeTownCache = new HomeTownCache();
        SysApi.HomeTownResult result = HomeTownCache.readCachedHomeTown();
        if (result != null) {
            provinces = result.provinces;
        } else {
            // Nothing cached yet: use the bundled list and fetch a fresh one from the server
            String json = readAsset("hometown.json");
            if (!UrlUtils.isBlank(json)) {
                List<HomeProvinceBean> list = JsonUtils.GSON.fromJson(json,
                        new TypeToken<List<HomeProvinceBean>>() {
                        }.getType());
                // If the asset is missing, blank or parses to an empty list, provinces stays null
                // until the server reply arrives, so getProvinces can return null.
                if (list != null && list.size() > 0) {
                    provinces = list;
                }
            }

            // The request is sent only on this uncached path, so once a result has been cached,
            // later starts never refresh it from the server.
            AppComponents
                    .getInstance()
                    .getHttpClient()
                    .getService(SysApi.class)
                    .getCityList().subscribe(HomeTownResultAction.create(this), NoOpActionFive.getInstance());
        }
    }

    /**
     * Lines are joined without separators, which JSON tolerates. Any exception is printed and
     * turns into a null result, not the partly read text.
     */
    private static String readAsset(String name) {
        String str = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(TTYCApplication.getInstance()
                    .getResources().getAssets().open(name));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                str += line;
            bufReader.close();
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<HomeProvinceBean> getProvinces() {
        return provinces;
    }

    // Stores the server result and caches it for the next start
    static void onCityListLoaded(HomeTownProvider provider, SysApi.HomeTownResult result) {
        // The file name and key here must match HomeTownCache's SP_FILE and KEY, or the next start
        // will not find the cached copy; commit writes synchronously.
        provider.provinces = result.provinces;
        SharedPreferences.Editor editor = TTYCApplication.appContext
                .getSharedPreferences("ttyc_hometown_cache", Context.MODE_PRIVATE).edit();
        editor.putString("hometown", JsonUtils.GSON.toJson(result));
        editor.commit();
    }
}
