package com.evnonix.family.page.article.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

/**
 * Chrome client that plays a page's video full screen: the view the web view hands over is put
 * into videoLayout, which is shown in place of nonVideoLayout (the layout holding the web view),
 * until the page or the back key ends full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Told each time full screen starts (true) or ends (false), so the screen can change its window
     * flags, orientation and bars.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final Activity activity;
    private final View nonVideoLayout;
    private final ViewGroup videoLayout;

    private ToggledFullscreenCallback toggledFullscreenCallback;
    /**
     * The video view and its callback while full screen is on; both null otherwise.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;

    /**
     * webView is the view this client is set on; nonVideoLayout must contain it.
     */
    public VideoEnabledWebChromeClient(Activity activity, View nonVideoLayout, ViewGroup videoLayout,
                                       VideoEnabledWebView webView) {
        this.activity = activity;
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
    }

    public void setToggledFullscreenCallback(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    /**
     * A second video asking for full screen while one is shown is turned away at once.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    /**
     * Puts the web view back and tells the page that its video left full screen.
     */
    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        videoLayout.setVisibility(View.GONE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        CustomViewCallback callback = videoViewCallback;
        videoView = null;
        videoViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    /**
     * Shown by the web view while a video is loading.
     */
    @Override
    public View getVideoLoadingProgressView() {
        return new ProgressBar(activity);
    }

    /**
     * For the back key: ends full screen and returns true, or returns false when no video is full
     * screen and the key is the screen's to handle.
     */
    public boolean handleBack() {
        if (videoView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
