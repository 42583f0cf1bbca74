/*
 * Routes events to a persistent store and a report handler. record saves each event and passes a
 * filtered copy of its parameters to the ZhugeSDK instance, and flush sends everything stored
 * through the handler. setStore must be called before record and flush, and setHandler moves the
 * listener from any old handler to the new one.
 */
package com.evnonix.family.log;

import android.content.Context;
import android.util.Log;

import com.evnonix.family.TTYCApplication;
import com.evnonix.family.app.RemoteConfigManager;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventDispatcher {

    private EventStore store;
    private EventReportHandler handler;
    private boolean uploadEnabled = true;
    /**
     * Holds a snapshot of the events in the upload now in flight. onSuccess removes exactly these
     * by reference, since Event does not override equals, so events recorded during the upload
     * survive.
     */
    private List<Event> pendingEvents;
    private EventReportHandler.EventReportListener listener = new EventReportHandler.EventReportListener() {
        @Override
        public final void onSuccess() {
            // A successful upload removes the events it sent from the store. A failed one leaves
            // the events for the next flush.
            List<Event> remaining = new ArrayList<>(EventDispatcher.this.store.getEvents());
            if (pendingEvents != null) {
                remaining.removeAll(pendingEvents);
            }
            EventDispatcher.this.store.clear();
            for (Event e : remaining) {
                EventDispatcher.this.store.add(e);
            }
        }

        @Override
        public final void onFail(Throwable e) {

        }
    };

    public EventDispatcher() {
    }

    public final void record(Event event) {
        if (event == null || !uploadEnabled) {
            return;
        }
        store.add(event);
        HashMap params;
        // Only HashMap params are cloned and filtered, so the event's own map stays untouched. The
        // "手机号" entry is dropped when the "当前页面" value contains "登录". Any other map type sends an
        // empty map.
        if (event.params != null && event.params instanceof HashMap) {
            HashMap paramMap = (HashMap) event.params;
            Map params2 = (HashMap) paramMap.clone();
            if (params2.get("当前页面") != null && ((String) params2.get("当前页面")).contains("登录")) {
                params2.remove("手机号");
            }
            params = (HashMap) params2;
        } else {
            params = new HashMap();
        }
        ZhugeSDK sdk = ZhugeSDK.c();
        Context context = TTYCApplication.appContext;
        sdk.a(event.name, params);
    }

    public final void flush() {
        if (uploadEnabled && handler != null) {
            Log.d("AppLog", "isUploadZhuge()=" + RemoteConfigManager.getInstance().isConfigValid());
            if (RemoteConfigManager.getInstance().isConfigValid()) {
                ZhugeSDK sdk = ZhugeSDK.c();
                Context context = TTYCApplication.appContext;
                sdk.d();
            }
            // Takes the snapshot only when no upload is running, because report ignores calls
            // while one is. Otherwise pendingEvents would not match what is actually being sent.
            if (handler.subscription == null) {
                pendingEvents = new ArrayList<>(store.getEvents());
            }
            handler.report(store.getEvents());
        }
    }

    public final void setStore(EventStore store) {
        this.store = store;
    }

    public final void setHandler(EventReportHandler handler) {
        if (this.handler != handler) {
            if (this.handler != null) {
                this.handler.setListener(null);
            }
            this.handler = handler;
            if (this.handler != null) {
                this.handler.setListener(listener);
            }
        }
    }
}
