/*
 * Callback contract through which a host activity forwards pause, resume, state saving and
 * restoring, activity results and back-key presses to code that manages a BridgeWebView. The two
 * boolean methods return a result to the caller for activity results and the back key.
 */
package com.evnonix.family.hybrid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evnonix.family.hybrid.jsbridge.BridgeWebView;

public interface ActivityStateHandler {

    void onPause(BridgeWebView webView);

    void onSaveInstanceState(BridgeWebView webView, Bundle outState);

    boolean onActivityResult(BridgeWebView webView, int requestCode, int resultCode, Intent data);

    void onResume(BridgeWebView webView);

    void onRestoreInstanceState(BridgeWebView webView, Bundle savedInstanceState);

    boolean onBackKeyDown(BridgeWebView webView);
}
