package com.evnonix.family;

import java.lang.reflect.Field;

/**
 * The application the tests run under (robolectric.properties): Robolectric makes a new
 * application for every test in one JVM, so the app's lazy singletons from the previous test are
 * dropped before the real onCreate runs.
 */
public class TestTTYCApplication extends TTYCApplication {

    private static final String[] SINGLETONS = {
            "account.AccountManager", "app.AppComponents", "app.RemoteConfigManager", "app.AppRouter",
            "app.upgrade.UpgradeManager", "hybrid.offlinepackage.OfflinePackageManager",
            "view.widget.HomeTownProvider", "utils.NoticeManager", "utils.DraftManager"};

    @Override
    public void onCreate() {
        for (String name : SINGLETONS) {
            try {
                Field f = Class.forName("com.evnonix.family." + name).getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        super.onCreate();
    }
}
