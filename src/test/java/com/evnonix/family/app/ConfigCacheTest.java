/*
 * Checks that a host override saved in the config cache is read back and becomes the app config's
 * API host. It also checks that deleting the override returns the app config to its default host.
 */
package com.evnonix.family.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evnonix.family.common.cache.ConfigCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    @Test
    public void savedConfigIsReadBackAndDeleted() {
        AppConfig.HostManualConfigCache hosts = new AppConfig.HostManualConfigCache();
        hosts.magicApiHostUrl = "http://127.0.0.1:1/app/v1";
        ConfigCache.save(hosts);
        assertEquals("http://127.0.0.1:1/app/v1",
                ConfigCache.defaultConfig(AppConfig.HostManualConfigCache.class, false).magicApiHostUrl);
        // The host setting is what the app's API client is built for.
        assertEquals("http://127.0.0.1:1/app/v1", AppComponents.getInstance().getAppConfig().getMagicApiHostUrl());

        ConfigCache.deleteConfig(AppConfig.HostManualConfigCache.class);
        // After deletion the two-argument lookup with false returns null. The one-argument
        // overload still yields a non-null object, so callers of that overload never see an empty
        // result.
        assertNull(ConfigCache.defaultConfig(AppConfig.HostManualConfigCache.class, false));
        assertNotNull(ConfigCache.defaultConfig(AppConfig.HostManualConfigCache.class));
        assertEquals("https://api.appserver.example/app/v1", AppComponents.getInstance().getAppConfig().getMagicApiHostUrl());
    }
}
