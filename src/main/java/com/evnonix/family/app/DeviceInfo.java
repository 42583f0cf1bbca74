/*
 * Fills static fields once from the display, the package info, the telephony service and a stored
 * install id. Later code, such as getJsonInfo building the device part of a header, then reads
 * plain fields. Until init runs the fields hold their defaults: zero size, density 1 and empty
 * strings.
 */
package com.evnonix.family.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.evnonix.family.utils.AppUtil;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Facts about this device and build, filled once by init at application start.
 */
public final class DeviceInfo {

    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity = 1f;
    public static String appVersionName = "";
    public static String imei = "";
    public static String subscriberId = "";
    /**
     * Stable id of this install, kept in the .ttycmagicid files.
     */
    public static String clientId = "";

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are the raw pixel sizes of the display metrics at init time, so they reflect the
        // orientation then.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // If getDeviceId throws, subscriberId is not read either, and both stay empty.
            imei = valueOrEmpty(tm.getDeviceId());
            subscriberId = valueOrEmpty(tm.getSubscriberId());
        } catch (Exception e) {
            // no phone permission or no radio
        }
        String id = AppUtil.getStoragePath();
        // A null means no id has been saved. A new 32-character hex id (a UUID without its dashes)
        // is made and saved, so later starts reuse it.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            AppUtil.saveIdToStorage(id);
        }
        clientId = id;
    }

    private static String valueOrEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * The device part of the clientInfo header.
     */
    public static String getJsonInfo() {
        JsonObject json = new JsonObject();
        json.addProperty("os", "android");
        json.addProperty("os_version", Build.VERSION.RELEASE);
        json.addProperty("model", Build.MODEL);
        json.addProperty("vendor", Build.MANUFACTURER);
        json.addProperty("app_version", appVersionName);
        json.addProperty("did", clientId);
        // Pixel sizes, width first, for example "1080x1920".
        json.addProperty("screen", screenWidth + "x" + screenHeight);
        return json.toString();
    }
}
