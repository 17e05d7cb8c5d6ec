/*
 * Exposes one JavaScript-callable method that passes a page's handler name and JSON message to
 * PluginManager, which looks up the handler and queues it.
 */
package com.base.webview.plugin;

import android.webkit.JavascriptInterface;

/**
 * The object pages see as window.jsBoxWater: jsBoxWater.exec("Config", "{...}").
 */
public class JsBridge {

    private final PluginManager pluginManager;

    public JsBridge(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    /**
     * Called on the WebView's bridge thread; the handler runs later on the main thread. False when
     * no handler is registered under the name.
     */
    @JavascriptInterface
    public boolean exec(String name, String message) {
        return pluginManager.exec(name, message);
    }
}
