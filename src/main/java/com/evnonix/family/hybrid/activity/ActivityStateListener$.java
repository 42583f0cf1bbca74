/*
 * Static no-op counterparts of the handler callbacks, each taking the handler as its first
 * argument. The boolean ones return false, and none of them touches the handler or the web view.
 */
package com.evnonix.family.hybrid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evnonix.family.hybrid.jsbridge.BridgeWebView;

public class ActivityStateListener$ {

    // default empty implementations

    public static void onPause(ActivityStateHandler handler, BridgeWebView webView) {
    }

    public static void onResume(ActivityStateHandler handler, BridgeWebView webView) {
    }

    /**
     * Has no matching method in ActivityStateHandler.
     */
    public static void onDestroy(ActivityStateHandler handler, BridgeWebView mWebView) {
    }

    /**
     * Returns false regardless of request or result code.
     */
    public static boolean onActivityResult(ActivityStateHandler handler, BridgeWebView webView, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static void onSaveInstanceState(ActivityStateHandler handler, BridgeWebView webView, Bundle outState) {
    }

    public static void onRestoreInstanceState(ActivityStateHandler handler, BridgeWebView webView, Bundle savedInstanceState) {
    }

    /**
     * Returns false for any handler and web view.
     */
    public static boolean onBackKeyDown(ActivityStateHandler handler, BridgeWebView webView) {
        return false;
    }
}
