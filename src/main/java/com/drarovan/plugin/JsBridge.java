/*
 * Exposes one method to page script; exec hands the name and message straight to the PluginManager
 * and returns its boolean answer unchanged.
 */
package com.drarovan.plugin;

import android.webkit.JavascriptInterface;

/**
 * The object X5 pages see as window.jsBox: jsBox.exec(name, message).
 */
public class JsBridge {

    private final PluginManager pluginManager;

    public JsBridge(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @JavascriptInterface
    public boolean exec(String name, String message) {
        return pluginManager.exec(name, message);
    }
}
