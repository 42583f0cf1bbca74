package com.evnonix.family;

import static com.evnonix.family.TestSupport.setStatic;

import android.content.Context;

import apiserver.ApiServer;

import com.evnonix.family.log.AnalyseCenterReportHandler;
import com.evnonix.family.log.ErrorReportHandler;
import com.evnonix.family.log.EventDispatcher;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.log.SharedPrefsEventStore;
import com.evnonix.family.page.home.WifiReceiver;

import java.util.ArrayList;

/**
 * The application the tests run under (robolectric.properties): Robolectric makes a new
 * application for every test in one JVM, so the static state a previous test left (the app's lazy
 * singletons, EventLog's dispatchers, the Wi-Fi listeners, ButterKnife's click debounce) is reset
 * before and after the real onCreate runs.
 */
public class TestTTYCApplication extends TTYCApplication {

    /** This test's stand-in server (the previous test's is stopped). */
    static ApiServer server;

    private static final String[] SINGLETONS = {
            "account.AccountManager", "app.AppComponents", "app.RemoteConfigManager", "app.AppRouter",
            "app.upgrade.UpgradeManager", "hybrid.offlinepackage.OfflinePackageManager",
            "view.widget.HomeTownProvider", "utils.NoticeManager", "utils.DraftManager", "utils.SessionTracker"};

    /**
     * Starts the test's server and saves its hosts before the app is created, as on a phone where
     * the setting was saved earlier.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (server != null) {
            server.stop();
        }
        appContext = this;
        server = TestSupport.startServer();
    }

    @Override
    public void onCreate() {
        for (String name : SINGLETONS) {
            try {
                setStatic(Class.forName("com.evnonix.family." + name), "instance", null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(name, e);
            }
        }
        // The players of earlier tests no longer hear Wi-Fi changes.
        setStatic(WifiReceiver.class, "listeners", new ArrayList<>());
        // A ButterKnife click on a view without a window leaves its static debounce flag off.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
        resetEventLog();
    }

    /**
     * EventLog builds its two dispatchers once per JVM; give this test's application fresh ones, as
     * its static block would.
     */
    private void resetEventLog() {
        EventDispatcher analytics = new EventDispatcher();
        analytics.setStore(new SharedPrefsEventStore(this, "event"));
        analytics.setHandler(new AnalyseCenterReportHandler(this));
        EventDispatcher errors = new EventDispatcher();
        errors.setStore(new SharedPrefsEventStore(this, "error"));
        errors.setHandler(new ErrorReportHandler(this));
        setStatic(EventLog.class, "analyticsDispatcher", analytics);
        setStatic(EventLog.class, "errorDispatcher", errors);
    }
}
