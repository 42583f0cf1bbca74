package com.evnonix.family.app;

import android.text.TextUtils;

import com.evnonix.family.common.cache.ConfigCache;

/**
 * Server hosts and SDK ids. The hosts are a setting: the values saved as HostManualConfigCache
 * (DevSettingActivity switches them) win over the built-in online hosts.
 */
public final class AppConfig {

    /**
     * Hosts picked by hand; blank fields fall back to the built-in ones.
     */
    public static class HostManualConfigCache {
        public String magicApiHostUrl;
        public String commonApiHostUrl;
        public String collectApiHostUrl;
        public String eventApiHostUrl;
        /** Where uploaded files are served; blank keeps each upload's built-in host. */
        public String fileHostUrl;

        public HostManualConfigCache() {
        }
    }

    private static final String ONLINE_API_HOST = "https://api.appserver.example/app/v1";
    private static final String ONLINE_EVENT_HOST = "https://log.appserver.example";
    private static final String XIAOMI_APP_ID = "2882303761517000000";
    private static final String XIAOMI_APP_KEY = "5461700000000";

    private static HostManualConfigCache hosts() {
        return ConfigCache.defaultConfig(HostManualConfigCache.class);
    }

    private static String orDefault(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    public String getMagicApiHostUrl() {
        return orDefault(hosts().magicApiHostUrl, ONLINE_API_HOST);
    }

    /**
     * Base URL of the hybrid pages' API calls.
     */
    public String getApiBaseUrl() {
        return orDefault(hosts().commonApiHostUrl, ONLINE_API_HOST);
    }

    /**
     * Host of the event log.
     */
    public String getEndpoint() {
        return orDefault(hosts().eventApiHostUrl, ONLINE_EVENT_HOST);
    }

    /**
     * Base URL (ending in "/") of an uploaded file's address.
     */
    public String getFileHostUrl(String builtIn) {
        return orDefault(hosts().fileHostUrl, builtIn);
    }

    public String getXiaomiAppId() {
        return XIAOMI_APP_ID;
    }

    public String getXiaomiAppKey() {
        return XIAOMI_APP_KEY;
    }
}
