/*
 * Fires the page event that reports a picked image: the saved file's URI behind the marker prefix,
 * plus the request code of the pick.
 */
package com.evnonix.family.hybrid.plugin;

import android.net.Uri;

import com.evnonix.family.hybrid.jsbridge.BridgeWebView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

final class ImageResultNotifier implements Action1 {

    private final String path;
    private final int requestCode;
    private final BridgeWebView webView;

    /**
     * The emitted item is ignored; this runs once per completed save, on the main thread in
     * ImagePlugin's chain.
     */
    @Override
    public void call(Object aVoid) {
        String path = this.path;
        int requestCode = this.requestCode;
        BridgeWebView webView = this.webView;
        File file = new File(path);
        JSONObject object = new JSONObject();
        try {
            object.put("result", "**injection**" + Uri.fromFile(file).toString());
            object.put("requestCode", requestCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.fireEvent("fireRequestDataResult", object);
    }

    private ImageResultNotifier(String path, int requestCode, BridgeWebView webView) {
        this.path = path;
        this.requestCode = requestCode;
        this.webView = webView;
    }

    public static Action1 create(String path, int requestCode, BridgeWebView webView) {
        return new ImageResultNotifier(path, requestCode, webView);
    }
}
