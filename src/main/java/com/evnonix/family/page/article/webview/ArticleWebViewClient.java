/*
 * Routes taps on in-page links of the app's custom scheme to native screens, and starts the
 * hosting activity's timer on the first page load this client sees. shouldOverrideUrlLoading
 * returns true only for the user-detail and comment-list prefixes, so the WebView loads every
 * other URL itself.
 */
package com.evnonix.family.page.article.webview;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.page.article.activity.CommentListActivity;
import com.evnonix.family.page.mine.activity.UserDetailActivity;

public final class ArticleWebViewClient extends WebViewClient {
    /**
     * Cleared by the first onPageStarted, so later navigations or redirects in the same WebView do
     * not start the timer again.
     */
    boolean pageStartPending = true;
    boolean pageFinishPending = true;

    public ArticleWebViewClient(BaseActivity activity) {
        mActivity = activity;
    }

    BaseActivity mActivity;

    // Handles the app's own scheme links; the id is the text after the last '='.
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("appdebug", "url=" + url);
        boolean result = false;
        if (url.startsWith("xiaohuali://user/detail")) {
            // Example: "...user/detail?uid=42" yields "42". A URL with no '=' makes lastIndexOf
            // return -1, so the whole URL becomes the id.
            String userId = url.substring(url.lastIndexOf("=") + 1);
            UserDetailActivity.start(mActivity, userId, "");
            result = true;
        } else if (url.startsWith("xiaohuali://comment_list")) {
            String id = url.substring(url.lastIndexOf("=") + 1);
            CommentListActivity.start(mActivity, id);
            result = true;
        }

        // Returning false lets the WebView load any other URL normally.
        return result;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (pageStartPending) {
            // Negating true gives false, so this branch runs only once per client instance.
            pageStartPending = !pageStartPending;
            mActivity.startTimer();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageFinishPending) {
            pageFinishPending = !pageFinishPending;
        }
    }
}
