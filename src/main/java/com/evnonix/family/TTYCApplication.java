package com.evnonix.family;

import android.app.Application;
import android.content.Context;

import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.utils.TimeSync;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application entry. Sets the static context first, because AppConfig2, EventLog and the account
 * and cache classes read it when they are first loaded, then sets up the shared parts.
 */
public class TTYCApplication extends Application {

    public static Context appContext;
    private static TTYCApplication instance;

    public static TTYCApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        DeviceInfo.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        TimeSync.syncTime(this);
        // Creating the push manager picks the channel and registers with its SDK.
        AppComponents.getInstance().getPushManager();
    }
}
