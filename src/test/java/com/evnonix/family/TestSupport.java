package com.evnonix.family;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import com.evnonix.family.app.AppConfig;
import com.evnonix.family.common.cache.ConfigCache;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: a fresh stand-in API server with the app's host settings pointed at it, and
 * waiting for replies that arrive on background threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts a new seeded server on a free port and points the API, event and upload hosts at it.
     */
    public static ApiServer startServer() {
        ApiServer server = ApiServer.start(0);
        AppConfig.HostManualConfigCache hosts = new AppConfig.HostManualConfigCache();
        hosts.magicApiHostUrl = server.baseUrl() + "/app/v1";
        hosts.commonApiHostUrl = hosts.magicApiHostUrl;
        hosts.eventApiHostUrl = server.baseUrl() + "/event";
        ConfigCache.save(hosts);
        System.setProperty("qiniu.upload.host", server.baseUrl() + "/upload");
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
