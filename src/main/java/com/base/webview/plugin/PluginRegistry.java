/*
 * Static table from a name to a handler class, consulted by PluginManager on every bridge call.
 * register and get are synchronized, so lookups made on the bridge thread see entries registered
 * on any thread.
 */
package com.base.webview.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide table from the name a page calls to the handler class.
 */
public class PluginRegistry {

    private static final Map<String, PluginInfo> plugins = new HashMap<>();

    public static synchronized void register(String key, PluginInfo info) {
        // A second registration under the same key replaces the first. Handlers already created
        // keep running until the manager drops them.
        plugins.put(key, info);
    }

    public static synchronized PluginInfo get(String key) {
        return key == null ? null : plugins.get(key);
    }

    public static class PluginInfo {
        public final String key;
        public final String className;
        /**
         * Kept as registered; it does not switch a handler off.
         */
        public final boolean enabled;

        public PluginInfo(String key, String className, boolean enabled) {
            this.key = key;
            this.className = className;
            this.enabled = enabled;
        }
    }
}
