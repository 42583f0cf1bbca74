/*
 * Exposes social-sharing app ids read from string resources and reports the current connection as
 * "wifi", "3G" or "none". getNetworkType asks isNetworkAvailable first and only then inspects the
 * active network's type. Both read the ConnectivityManager through the application context. A
 * static string slot is also kept for callers through setCachedValue and getCachedValue.
 */
package com.evnonix.family.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnonix.family.R;
import com.evnonix.family.TTYCApplication;

public final class AppConfig2 {
    /**
     * These resource reads run when the class is first loaded, so TTYCApplication.appContext must
     * already be set by then.
     */
    public static final String WX_APPID = TTYCApplication.appContext.getString(R.string.wx_appid);
    public static final String QQ_APPID = TTYCApplication.appContext.getString(R.string.qq_appid);
    public static final String SINA_APPID = TTYCApplication.appContext.getString(R.string.sina_appid);
    public static final String SINA_APPKEY = TTYCApplication.appContext.getString(R.string.sina_appkey);
    /**
     * Starts as an empty string and then holds whatever the last setCachedValue call passed, null
     * included.
     */
    private static String cachedValue = "";

    public static void setCachedValue(final String netType) {
        cachedValue = netType;
    }

    public static String getCachedValue() {
        return cachedValue;
    }

    public static String getNetworkType() {
        if (isNetworkAvailable()) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) TTYCApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isWifi = false;
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifi = networkInfo.isConnected();
                }
            }
            // Any available connection that is not a connected Wi-Fi network is reported as "3G".
            return isWifi ? "wifi" : "3G";
        }
        return "none";
    }

    public static boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) TTYCApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network gives false.
        return info != null ? info.isAvailable() : false;

    }
}
