package com.evnonix.family.app;

import android.os.Handler;
import android.os.Looper;

import com.evnonix.family.TTYCApplication;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.http.ApiFactory;
import com.evnonix.family.http.ServiceLocator;
import com.evnonix.family.push.PushMessageManager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holds the app-wide parts: the event bus, the API client, the host config and the push manager.
 */
public final class AppComponents {

    private static AppComponents instance;

    private final Bus bus = new MainThreadBus();
    private final AppConfig appConfig = new AppConfig();
    private ServiceLocator httpClient;
    private String httpClientHost;
    private PushMessageManager pushManager;

    public static synchronized AppComponents getInstance() {
        if (instance == null) {
            instance = new AppComponents();
        }
        return instance;
    }

    public Bus getBus() {
        return bus;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * The client is built for the API host setting and rebuilt when the setting has changed.
     */
    public synchronized ServiceLocator getHttpClient() {
        String host = appConfig.getMagicApiHostUrl();
        if (httpClient == null || !host.equals(httpClientHost)) {
            httpClient = ApiFactory.create(host);
            httpClientHost = host;
        }
        return httpClient;
    }

    public synchronized PushMessageManager getPushManager() {
        if (pushManager == null) {
            pushManager = new PushMessageManager(TTYCApplication.appContext, AccountManager.getInstance());
        }
        return pushManager;
    }

    /**
     * Posts from any thread are delivered on the main thread, where subscribers touch views.
     */
    private static final class MainThreadBus extends Bus {
        private final Handler handler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(() -> MainThreadBus.super.post(event));
            }
        }
    }
}
