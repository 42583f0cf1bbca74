/*
 * Turns a link string into an Intent and starts it. Web links go straight to JsBridgeActivity.
 * Other links are matched against a table built on first use, which reads every activity declared
 * in the package and keeps those with a @Route annotation, keyed by its route value. canHandle
 * uses the same table, so it agrees with what open and openForResult can start.
 */
package com.evnonix.family.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evnonix.family.common.activity.Route;
import com.evnonix.family.hybrid.JsBridgeActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens links. An app link (xiaohuali:///home?tab=4, xiaohuali://user/detail?user_id=1) opens the
 * declared Activity whose @Route matches its host and path; its query goes in as the JSON "params"
 * extra and as one string extra per key. A web link opens in the web container.
 */
public final class AppRouter {

    private static AppRouter instance;

    private Map<String, Class<?>> routes;

    public static synchronized AppRouter getInstance() {
        if (instance == null) {
            instance = new AppRouter();
        }
        return instance;
    }

    public void open(Context context, String url) {
        Intent intent = buildIntent(context, url);
        if (intent != null) {
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity, such as the
                // application, needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The request code is the link's requestCode parameter.
     */
    public void openForResult(Context context, String url) {
        Intent intent = buildIntent(context, url);
        if (intent != null) {
            int requestCode = 0;
            try {
                // A missing parameter makes parseInt(null) throw, and so does a non-number; either
                // way the request code stays 0.
                requestCode = Integer.parseInt(Uri.parse(url).getQueryParameter("requestCode"));
            } catch (Exception e) {
                // no or bad requestCode
            }
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public boolean canHandle(String url) {
        return !TextUtils.isEmpty(url) && (isWebLink(url) || findRoute(Uri.parse(url)) != null);
    }

    private static boolean isWebLink(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private Intent buildIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (isWebLink(url)) {
            return new Intent(context, JsBridgeActivity.class).putExtra("url", url);
        }
        Uri uri = Uri.parse(url);
        Class<?> target = findRoute(uri);
        if (target == null) {
            return null;
        }
        Intent intent = new Intent(context, target);
        JSONObject params = new JSONObject();
        // Each key becomes a string extra holding its first value. For example, ?user_id=1&tab=2
        // gives the extras user_id "1" and tab "2", and params {"user_id":"1","tab":"2"}.
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            intent.putExtra(key, value);
            try {
                params.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("params", params.toString());
        return intent;
    }

    private synchronized Class<?> findRoute(Uri uri) {
        if (routes == null) {
            routes = new HashMap<>();
            Context context = com.evnonix.family.TTYCApplication.appContext;
            ActivityInfo[] activities = new ActivityInfo[0];
            try {
                activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Class.forName initialises each activity class. Classes that fail to load are
            // skipped, and when two activities share a route the later one in the list wins.
            for (ActivityInfo info : activities) {
                try {
                    Route route = Class.forName(info.name).getAnnotation(Route.class);
                    if (route != null) {
                        routes.put(route.route(), Class.forName(info.name));
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    e.printStackTrace();
                }
            }
        }
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String key = (host + path).replaceAll("^/+|/+$", "");
        return routes.get(key);
    }
}
