/*
 * Gives a web-view plugin default lifecycle callbacks by forwarding each call to the same-named
 * static method of ActivityStateListener$, passing the listener itself followed by the callback's
 * own arguments unchanged. The two boolean callbacks return that method's result as is.
 */
package com.evnonix.family.hybrid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evnonix.family.hybrid.jsbridge.BridgeWebView;

/**
 * An ActivityStateHandler whose callbacks all have bodies (those of ActivityStateListener$), so a
 * plugin overrides only the ones it needs. It adds onDestroy.
 */
public interface ActivityStateListener extends ActivityStateHandler {

    @Override
    default void onPause(BridgeWebView webView) {
        ActivityStateListener$.onPause(this, webView);
    }

    @Override
    default void onSaveInstanceState(BridgeWebView webView, Bundle outState) {
        ActivityStateListener$.onSaveInstanceState(this, webView, outState);
    }

    /**
     * The returned boolean comes straight from ActivityStateListener$, so an implementation that
     * overrides this decides the result itself.
     */
    @Override
    default boolean onActivityResult(BridgeWebView webView, int requestCode, int resultCode, Intent data) {
        return ActivityStateListener$.onActivityResult(this, webView, requestCode, resultCode, data);
    }

    @Override
    default void onResume(BridgeWebView webView) {
        ActivityStateListener$.onResume(this, webView);
    }

    @Override
    default void onRestoreInstanceState(BridgeWebView webView, Bundle savedInstanceState) {
        ActivityStateListener$.onRestoreInstanceState(this, webView, savedInstanceState);
    }

    @Override
    default boolean onBackKeyDown(BridgeWebView webView) {
        return ActivityStateListener$.onBackKeyDown(this, webView);
    }

    /**
     * This is not declared in ActivityStateHandler, so it can only be called through an
     * ActivityStateListener reference and never through a plain handler one.
     */
    default void onDestroy(BridgeWebView webView) {
        ActivityStateListener$.onDestroy(this, webView);
    }
}
