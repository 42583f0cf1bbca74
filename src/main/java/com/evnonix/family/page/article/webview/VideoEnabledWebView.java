package com.evnonix.family.page.article.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Article web view that tells a listener which way the page is scrolled, so the screen can hide
 * its bottom bar while the reader scrolls down. Full-screen video is handled by
 * VideoEnabledWebChromeClient.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * Called on every vertical scroll: true when the content moved down (reading on), false when
     * it moved back up.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(boolean scrolled);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    /**
     * A horizontal-only scroll is not reported.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null && t != oldt) {
            onScrollChangedListener.onScrollChanged(t > oldt);
        }
    }
}
