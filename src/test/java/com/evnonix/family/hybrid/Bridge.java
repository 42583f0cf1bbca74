package com.evnonix.family.hybrid;

import static com.evnonix.family.TestSupport.app;
import static com.evnonix.family.TestSupport.find;
import static com.evnonix.family.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnonix.family.app.AppRouter;
import com.evnonix.family.hybrid.jsbridge.BridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the page's script: opens a web link as AppRouter does, sends bridge messages to the
 * screen's BridgeWebView and reads what the bridge hands back to the page.
 */
final class Bridge {

    private static int lastId;

    private Bridge() {
    }

    /** Opens the link through AppRouter from outside any screen and starts the screen it names. */
    static ActivityController<JsBridgeActivity> open(String url) {
        AppRouter.getInstance().open(RuntimeEnvironment.getApplication(), url);
        Intent intent = app().getNextStartedActivity();
        return Robolectric.buildActivity(JsBridgeActivity.class, intent).setup();
    }

    static BridgeWebView webView(Activity activity) {
        return (BridgeWebView) find(activity.getWindow().getDecorView(), v -> v instanceof BridgeWebView);
    }

    /** Sends a JSON array of messages as the page's script does, then runs the main looper. */
    static void send(Activity activity, String messages) {
        BridgeWebView webView = webView(activity);
        ((BridgeWebView.PageInterface) shadowOf(webView).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME)).send(messages);
        idle();
    }

    /** Calls plugin.method with params (JSON text); returns the call's callbackId. */
    static String call(Activity activity, String plugin, String method, String params) {
        String id = "cb" + (++lastId);
        send(activity, "[{\"handlerName\":\"" + plugin + "\",\"callbackId\":\"" + id
                + "\",\"data\":{\"method\":\"" + method + "\",\"params\":" + params + "}}]");
        return id;
    }

    /** The last message handed to the page, or null. */
    static JSONObject lastMessage(Activity activity) {
        String js = shadowOf(webView(activity)).getLastEvaluatedJavascript();
        if (js == null) {
            return null;
        }
        try {
            String arg = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
            return new JSONObject((String) new JSONTokener(arg).nextValue());
        } catch (JSONException e) {
            throw new IllegalStateException(js, e);
        }
    }

    /** The page's answer to the call callbackId, or null while there is none. */
    static String answer(Activity activity, String callbackId) {
        JSONObject message = lastMessage(activity);
        return message != null && callbackId.equals(message.optString("responseId")) ? message.optString("responseData") : null;
    }

    /** The call's answer as JSON; fails when there is none. */
    static JSONObject answerJson(Activity activity, String callbackId) throws JSONException {
        String answer = answer(activity, callbackId);
        if (answer == null) {
            throw new AssertionError("no answer to " + callbackId + "; last message " + lastMessage(activity));
        }
        return new JSONObject(answer);
    }
}
