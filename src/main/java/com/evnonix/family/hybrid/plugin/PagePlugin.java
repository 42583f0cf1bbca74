/*
 * Carries out page-level bridge calls on the hosting Activity: closing it with or without a
 * result, setting the title, showing or hiding the toolbar, toggling full screen, and adding or
 * clearing toolbar right buttons. Each branch casts the stored context to Activity, BaseActivity
 * or JsBridgeActivity as it needs, and a context of the wrong type throws ClassCastException.
 * Pull-refresh methods are accepted and do nothing. The ActivityStateListener hooks all delegate
 * to static helpers in ActivityStateListener$.
 */
package com.evnonix.family.hybrid.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.hybrid.JsBridgeActivity;
import com.evnonix.family.hybrid.activity.ActivityStateListener;
import com.evnonix.family.hybrid.activity.ActivityStateListener$;
import com.evnonix.family.hybrid.jsbridge.BridgeWebView;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.hybrid.view.HBToolbarWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面管理插件
 */
public final class PagePlugin implements ActivityStateListener, JsPlugin {
    /**
     * Host set in the constructor and cast by every handled method; it is public and not final.
     */
    public Context context = null;

    public PagePlugin(Context context) {
        this.context = context;
    }

    @Override
    public boolean handleCall(String method, JSONObject data, ResponseCallback callback) {
        if ("closeWithResult".equals(method)) {
            // optJSONObject gives null when result is absent or not an object; the Intent then
            // carries no extra.
            JSONObject jsonObject = data.optJSONObject("result");
            // 给上一个页面的 Activity 返回结果
            Intent intent = new Intent();
            if (jsonObject != null) {
                // The result travels as a JSON string under the key result, so the receiving
                // Activity has to parse it.
                intent.putExtra("result", jsonObject.toString());
            }
            Activity activity = (Activity) context;
            // setResult comes before finish so the previous Activity receives RESULT_OK with this
            // Intent.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if ("close".equals(method)) {
            ((Activity) context).finish();
        } else if ("updateTitle".equals(method)) {
            // optString yields an empty string when title is missing, so such a call sets an empty
            // title.
            String title = data.optString("title");
            ((BaseActivity)context).setTitle(title);
        } else if ("setNavigationBarHidden".equals(method)) {
            // A missing hidden flag reads as false, which makes the toolbar visible.
            boolean hidden = data.optBoolean("hidden");
            if (hidden) {
                ((BaseActivity) context).getToolbarWrapper().getToolbar().setVisibility(View.GONE);
            } else {
                ((BaseActivity) context).getToolbarWrapper().getToolbar().setVisibility(View.VISIBLE);
            }
        } else if ("setFullScreen".equals(method)) {
            // 全屏
            boolean full = data.optBoolean("full");
            if (full) {
                WindowManager.LayoutParams attrs = ((JsBridgeActivity) context).getWindow().getAttributes();
                // FLAG_FULLSCREEN is OR-ed into the window attributes and written back with
                // setAttributes; FLAG_LAYOUT_NO_LIMITS also lets the layout extend past the screen
                // decorations.
                attrs.flags  |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((JsBridgeActivity) context).getWindow().setAttributes(attrs);
                ((JsBridgeActivity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                WindowManager.LayoutParams attrs = ((JsBridgeActivity) context).getWindow().getAttributes();
                // Reverses the branch above: masks FLAG_FULLSCREEN out and clears
                // FLAG_LAYOUT_NO_LIMITS.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((JsBridgeActivity) context).getWindow().setAttributes(attrs);
                ((JsBridgeActivity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        } else if ("enablePullRefresh".equals(method) || "disablePullRefresh".equals(method)
            || "startPullRefreshLoading".equals(method) || "finishPullRefreshLoading".equals(method)) {
            // ignore
        } else if ("addNavigationItem".equals(method)) {
            // Null default, so an absent title reaches showRightButton as null rather than an
            // empty string.
            String title = data.optString("title", null);
            String icon = data.optString("icon", null);
            ((HBToolbarWrapper)((JsBridgeActivity) context).getToolbarWrapper()).showRightButton(title, NavigationClickListener.create(callback));
        } else if ("clearNavigationItems".equals(method)) {
            ((HBToolbarWrapper)((JsBridgeActivity) context).getToolbarWrapper()).hideRightButtons();
        } else if ("addNavigationItemList".equals(method)) {
            String title = data.optString("title", null);
            String icon = data.optString("icon", null);
            JSONArray jsonArray = data.optJSONArray("items");
        } else {
            // Unrecognised method; every matched branch, including the ignored pull-refresh ones,
            // falls through to return true.
            return false;
        }

        return true;
    }

    @Override
    public void release() {
    }

    @Override
    public String getName() {
        return "Page";
    }

    @Override
    public final void onPause(BridgeWebView view) {
        // Each lifecycle hook passes this plugin and its arguments to the same-named static method
        // of ActivityStateListener$.
        ActivityStateListener$.onPause(this, view);
    }

    @Override
    public final void onSaveInstanceState(BridgeWebView view, Bundle bundle) {
        ActivityStateListener$.onSaveInstanceState(this, view, bundle);
    }

    @Override
    public final boolean onActivityResult(BridgeWebView view, int requestCode, int resultCode, Intent intent) {
        // Returns the helper's boolean as is; onBackKeyDown does the same.
        return ActivityStateListener$.onActivityResult(this, view, requestCode, resultCode, intent);
    }

    @Override
    public final void onResume(BridgeWebView view) {
        ActivityStateListener$.onResume(this, view);
    }

    @Override
    public final void onRestoreInstanceState(BridgeWebView view, Bundle bundle) {
        ActivityStateListener$.onRestoreInstanceState(this, view, bundle);
    }

    @Override
    public final boolean onBackKeyDown(BridgeWebView view) {
        return ActivityStateListener$.onBackKeyDown(this, view);
    }
}
