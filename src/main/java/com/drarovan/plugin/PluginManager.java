/*
 * Adapts the base plugin dispatcher to an X5 screen. The constructor wraps the PluginHost in the
 * base host type. newCaller sends every answer through JsInvoker to whatever WebView the provider
 * returns at that moment. The lifecycle methods map the screen's callbacks onto the base class's
 * bulk methods, and onStart and onResume both map to resumeAll.
 */
package com.drarovan.plugin;

import android.app.Activity;
import android.content.Intent;

import com.base.webview.plugin.JsCaller;
import com.base.webview.plugin.PluginBase;

/**
 * The X5 bridge's dispatcher. X5 pages call the same handlers as plain ones (PluginRegistry): the
 * page's host is handed to them as their PluginHost, and their answers go to window.jsBoxCallback.
 * onDestroy runs at every page start: the page's handlers go, and later calls get new ones.
 */
public class PluginManager extends com.base.webview.plugin.PluginManager {

    private final WebViewProvider webViewProvider;

    public PluginManager(final PluginHost host, WebViewProvider webViewProvider) {
        // Each base-host call is forwarded: handleCall becomes callMethod, and registerPlugin
        // wraps the base plugin in a JsPlugin, so the results the host hands its JsPlugins reach
        // it.
        super(new com.base.webview.plugin.PluginHost() {
            @Override
            public Activity getHostActivity() {
                return host.getHostActivity();
            }

            @Override
            public Object handleCall(String type, String content) {
                return host.callMethod(type, content);
            }

            @Override
            public void registerPlugin(final PluginBase plugin) {
                host.addPlugin(new JsPlugin() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        plugin.onActivityResult(requestCode, resultCode, data);
                    }
                });
            }
        }, null);
        this.webViewProvider = webViewProvider;
    }

    @Override
    protected JsCaller newCaller() {
        return new JsCaller(null) {
            @Override
            public void evaluate(String json) {
                // The WebView is looked up for each answer rather than kept; when the provider
                // returns null, JsInvoker drops the answer.
                JsInvoker.sendCallbackResult(webViewProvider.getWebView(), json);
            }
        };
    }

    public void onStart() {
        resumeAll();
    }

    public void onResume() {
        resumeAll();
    }

    public void onPause() {
        pauseAll();
    }

    public void onStop() {
        stopAll();
    }

    public void onDestroy() {
        destroyAll();
    }

    public void clearPendingCallbacks() {
        cancelAllTasks();
    }
}
