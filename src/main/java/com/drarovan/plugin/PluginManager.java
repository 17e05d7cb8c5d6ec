package com.drarovan.plugin;

/**
 * The X5 bridge's dispatcher. No X5 handler is registered in this app (the plain-WebView stack
 * carries the handlers), so every call is answered as unknown; the lifecycle calls have no
 * handler to reach. onDestroy runs at every page start and keeps the bridge usable.
 */
public class PluginManager {

    private final PluginHost host;
    private final WebViewProvider webViewProvider;

    public PluginManager(PluginHost host, WebViewProvider webViewProvider) {
        this.host = host;
        this.webViewProvider = webViewProvider;
    }

    public boolean exec(String name, String message) {
        return false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void clearPendingCallbacks() {
    }
}
