/*
 * Static entry point that feeds two dispatchers, one for analytics events and one for reported
 * exceptions, each with its own preferences-backed store and upload handler. The page, launch and
 * wake helpers build named events, logException turns annotated exceptions into error events, and
 * flush uploads both stores. The static setup needs the application context to be set before this
 * class is first used.
 */
package com.evnonix.family.log;

import android.content.Context;
import android.text.TextUtils;

import com.evnonix.family.TTYCApplication;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.utils.exception.BaseException;
import com.evnonix.family.utils.exception.ReportContent;
import com.evnonix.family.utils.exception.ReportException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Stack;

public final class EventLog {

    private static EventDispatcher analyticsDispatcher;
    private static EventDispatcher errorDispatcher;

    private static Stack<Object> pending = new Stack<>();

    static {
        Context context = TTYCApplication.appContext;
        analyticsDispatcher = new EventDispatcher();
        analyticsDispatcher.setStore(new SharedPrefsEventStore(context, "event"));
        analyticsDispatcher.setHandler(new AnalyseCenterReportHandler(context));
        errorDispatcher = new EventDispatcher();
        errorDispatcher.setStore(new SharedPrefsEventStore(context, "error"));
        errorDispatcher.setHandler(new ErrorReportHandler(context));
    }

    public static void logAppLaunch() {
        Event event = new Event("APP启动");
        analyticsDispatcher.record(event);
    }

    public static void logAppWake() {
        Event event = new Event("APP唤醒");
        analyticsDispatcher.record(event);
    }

    public static void logException(BaseException exception) {
        if (exception == null) {
            return;
        }
        Class cls = exception.getClass();
        // Exceptions whose class lacks ReportException are ignored. The annotation's code becomes
        // the event code.
        ReportException anno = (ReportException) cls.getAnnotation(ReportException.class);
        if (anno != null) {
            Method[] methods = cls.getMethods();
            Method m = null;
            if (methods != null && methods.length != 0) {
                // getMethods returns public methods, inherited ones included, in no defined order.
                // With several ReportContent methods, which one is picked is therefore not fixed.
                for (Method method : methods) {
                    if (method.getAnnotation(ReportContent.class) != null) {
                        m = method;
                        break;
                    }
                }
            }
            Object content = null;
            try {
                content = m.invoke(exception);
            } catch (Exception ignored) {

            }
            // A failed call leaves content null, which is sent as an empty string. The event name
            // is empty and params is null.
            Event event = new Event(anno.code(), "", content == null ? "" : content.toString(), null);
            errorDispatcher.record(event);
        }
    }

    public static void logPage(String curPageName, String srcPageName, Object args) {
        if (TextUtils.isEmpty(srcPageName)) {
            srcPageName = "无来源";
        }
        String userId = AccountManager.getInstance().getUserId();
        // Example: logPage("Home", null, null) records the name 页面[Home]来源 with 页面来源 = 无来源 and the
        // user ID.
        Event event = new Event("页面[" + curPageName + "]来源").addParam("页面来源", srcPageName)
                .addParam("用户ID", userId);
        if (args != null && args instanceof HashMap) {
            for (Object key : ((HashMap) args).keySet()) {
                // Keys must be Strings or the cast throws. An args key equal to an earlier one
                // replaces its value.
                event.addParam((String) key, ((HashMap) args).get(key));
            }
        }
        analyticsDispatcher.record(event);
    }

    public static void log(Event event) {
        analyticsDispatcher.record(event);
    }

    public static void flush() {
        analyticsDispatcher.flush();
        errorDispatcher.flush();
    }
}
