/*
 * Base class for bridge handlers. PluginManager creates a subclass by reflection, so each subclass
 * needs a public no-argument constructor. It then calls initialize once, followed by doExecute for
 * each page call. The lifecycle hooks do nothing unless a subclass overrides them.
 */
package com.base.webview.plugin;

import android.content.Intent;

/**
 * A bridge handler. PluginManager sets host and callback before initialize and doExecute, and never
 * clears them, so a handler that waits for an activity result can still answer the page.
 */
public abstract class PluginBase {

    protected PluginHost host;

    protected JsCaller callback;

    public abstract void initialize(PluginHost host, WebViewProvider webView);

    /**
     * Runs on the main thread with the JSON message the page sent.
     */
    public abstract boolean doExecute(String message);

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void invokeMethod(String method, String data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
