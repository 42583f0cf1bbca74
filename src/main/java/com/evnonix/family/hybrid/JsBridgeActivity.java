/*
 * onCreate builds the toolbar and the web view, then registers every plugin with the registry and
 * as a bridge handler under the plugin's name. Only after that does it load the page, so the
 * handlers exist before the page's script runs. Each bridge call is routed by callPlugin to the
 * named plugin. Plugins that also implement ActivityStateHandler are kept in a list and receive
 * the activity's resume, pause, state saving, results, back key and destroy, in registration
 * order.
 */
package com.evnonix.family.hybrid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.evnonix.family.R;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.hybrid.activity.ActivityStateHandler;
import com.evnonix.family.hybrid.activity.ActivityStateListener;
import com.evnonix.family.hybrid.bridge.BridgeResponses;
import com.evnonix.family.hybrid.bridge.PluginRegistry;
import com.evnonix.family.hybrid.jsbridge.BridgeWebView;
import com.evnonix.family.hybrid.jsbridge.ResponseCallback;
import com.evnonix.family.hybrid.offlinepackage.OfflinePackageManager;
import com.evnonix.family.hybrid.offlinepackage.PackageConfig;
import com.evnonix.family.hybrid.plugin.Android;
import com.evnonix.family.hybrid.plugin.DevicePlugin;
import com.evnonix.family.hybrid.plugin.ImagePlugin;
import com.evnonix.family.hybrid.plugin.JsPlugin;
import com.evnonix.family.hybrid.plugin.LoggerPlugin;
import com.evnonix.family.hybrid.plugin.NavigatorPlugin;
import com.evnonix.family.hybrid.plugin.Network;
import com.evnonix.family.hybrid.plugin.PagePlugin;
import com.evnonix.family.hybrid.plugin.SharePlugin;
import com.evnonix.family.hybrid.plugin.StoragePlugin;
import com.evnonix.family.hybrid.plugin.UiPlugin;
import com.evnonix.family.hybrid.view.HBToolbarWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The web container. It shows the page of the "url" extra in a BridgeWebView under an
 * HBToolbarWrapper, and the page's script calls the plugins through the bridge: the message's
 * handlerName names the plugin and its data is {@code {"method": name, "params": {...}}}. A page
 * whose address (host and path) is a route of an offline package is served from that package.
 */
public class JsBridgeActivity extends BaseActivity {

    private BridgeWebView webView;
    /**
     * Maps plugin names to plugins. It is looked up on every bridge call, and destroyAll is called
     * on it in onDestroy.
     */
    private final PluginRegistry pluginRegistry = new PluginRegistry();
    // Plugins that follow the activity's life cycle and results, in registration order.
    private final List<ActivityStateHandler> stateHandlers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HBToolbarWrapper toolbar = new HBToolbarWrapper();
        toolbar.attach(this);
        // The back button calls finishToHome rather than taking the back-key path, so the plugins'
        // onBackKeyDown does not run for it. The right button starts hidden.
        toolbar.setLeftVisible(true).setLeftText("").setLeftIconRes(R.drawable.toolbar_back)
                .setLeftClickListener(v -> finishToHome()).setRightVisible(false).setTitle(getTitle());
        // The toolbar is attached before packagePageUrl runs, because a page config may hide it
        // through getToolbarWrapper.
        attachToolbar(toolbar);

        // The web view must exist before registerPlugin, which registers handlers on it.
        webView = new BridgeWebView(this);
        setContentView(webView);

        registerPlugin(new UiPlugin(this));
        registerPlugin(new NavigatorPlugin(this));
        registerPlugin(new PagePlugin(this));
        registerPlugin(new StoragePlugin(this));
        registerPlugin(new Network(this));
        registerPlugin(new DevicePlugin(this));
        registerPlugin(new Android(this));
        registerPlugin(new LoggerPlugin(this));
        registerPlugin(new ImagePlugin(this));
        registerPlugin(new SharePlugin(this));

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // Nothing is loaded when the extra is missing or empty.
            webView.loadUrl(packagePageUrl(url));
        }
    }

    private void registerPlugin(JsPlugin plugin) {
        pluginRegistry.register(plugin);
        // One object can be both a plugin and a state handler. The list keeps registration order,
        // which decides which handler sees results and the back key first.
        if (plugin instanceof ActivityStateHandler) {
            stateHandlers.add((ActivityStateHandler) plugin);
        }
        final String name = plugin.getName();
        // The name is captured so that each handler routes back through callPlugin with its own
        // plugin's name.
        webView.registerHandler(name, (data, callback) -> callPlugin(name, data, callback));
    }

    /**
     * A method the plugin does not handle is answered with error 1.
     */
    private void callPlugin(String handlerName, JSONObject data, ResponseCallback callback) {
        JsPlugin plugin = pluginRegistry.getPlugin(handlerName);
        String method = data.optString("method");
        // A missing or non-object params becomes an empty object, so plugins need not check for
        // null; a missing method becomes an empty string.
        JSONObject params = data.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        // false means the plugin does not know the method. A plugin that returns true answers the
        // callback itself.
        if (!plugin.handleCall(method, params, callback)) {
            BridgeResponses.respondWithError(callback, 1, "不支持的方法: " + handlerName + "." + method);
        }
    }

    /**
     * The page's address in the offline package that serves its route, with the link's query, and
     * the page's display options applied; the link itself when no package has the route.
     */
    private String packagePageUrl(String url) {
        Uri uri = Uri.parse(url);
        String route = ((uri.getHost() == null ? "" : uri.getHost()) + (uri.getPath() == null ? "" : uri.getPath()))
                .replaceAll("^/+|/+$", "");
        OfflinePackageManager manager = OfflinePackageManager.getInstance();
        PackageConfig config = manager.getPackageByRoute(route);
        if (config == null) {
            return url;
        }
        String pageName = config.getPageNameFromRoute(route);
        PackageConfig.PageConfig pageConfig = config.getPageConfig(pageName);
        if (pageConfig != null) {
            if (!TextUtils.isEmpty(pageConfig.title)) {
                setTitle(pageConfig.title);
            }
            if (pageConfig.navigationBarHidden) {
                getToolbarWrapper().getToolbar().setVisibility(View.GONE);
            }
            if (pageConfig.fullScreen) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // File access is turned on only for pages served from a package.
        webView.getSettings().setAllowFileAccess(true);
        String packageUrl = manager.getPackageUrl(config);
        String query = uri.getEncodedQuery();
        // For the route above and a package address P, the result is P/pageName?id=3. The slash is
        // added only when P lacks one, and the encoded query is passed on unchanged.
        return packageUrl + (packageUrl.endsWith("/") ? "" : "/") + pageName + (query == null ? "" : "?" + query);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handlers hear of resume after the activity's own, and of pause (below) before it, so
        // they act while the activity is fully active.
        for (ActivityStateHandler handler : stateHandlers) {
            handler.onResume(webView);
        }
    }

    @Override
    protected void onPause() {
        for (ActivityStateHandler handler : stateHandlers) {
            handler.onPause(webView);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ActivityStateHandler handler : stateHandlers) {
            // Handlers write into the same Bundle after the activity has saved its own state.
            handler.onSaveInstanceState(webView, outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (ActivityStateHandler handler : stateHandlers) {
            handler.onRestoreInstanceState(webView, savedInstanceState);
        }
    }

    /**
     * The first plugin that takes the result ends the round.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // break stops the loop, so later handlers never see a result that an earlier one took.
        for (ActivityStateHandler handler : stateHandlers) {
            if (handler.onActivityResult(webView, requestCode, resultCode, data)) {
                break;
            }
        }
    }

    /**
     * The back key goes to the plugins first; when none takes it, the screen closes as any other.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (ActivityStateHandler handler : stateHandlers) {
                // true means the plugin consumed the back key. Keys other than back skip the
                // plugins.
                if (handler.onBackKeyDown(webView)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Plugins are destroyed through the registry before the ActivityStateListener handlers get
        // onDestroy, and both happen before the activity's own onDestroy.
        pluginRegistry.destroyAll();
        for (ActivityStateHandler handler : stateHandlers) {
            if (handler instanceof ActivityStateListener) {
                ((ActivityStateListener) handler).onDestroy(webView);
            }
        }
        super.onDestroy();
    }
}
