/*
 * Holds JsPlugins keyed by name, so the bridge can look one up for each call and release them all
 * at teardown.
 */
package com.evnonix.family.hybrid.bridge;

import com.evnonix.family.hybrid.plugin.JsPlugin;

import java.util.HashMap;

public final class PluginRegistry {

    private HashMap<String, JsPlugin> handlers = new HashMap<>();

    public final void register(JsPlugin jsPlugin) {
        // A second plugin with the same name replaces the first one in the map.
        handlers.put(jsPlugin.getName(), jsPlugin);
    }

    public final JsPlugin getPlugin(String handlerName) {
        return handlers.get(handlerName);
    }

    /**
     * Entries are not removed, so the map still holds the plugins after release.
     */
    public final void destroyAll() {
        for (String name : handlers.keySet()) {
            JsPlugin plugin = handlers.get(name);
            plugin.release();
        }

    }
}
