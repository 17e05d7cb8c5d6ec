/*
 * Extends DlX5WebView with a plugin system for page scripts. Plugins work only after
 * setPluginHost, which creates a PluginManager bound to the host and this view and exposes a
 * JsBridge to JavaScript. The host lifecycle methods forward to that manager and do nothing until
 * a host is set.
 */
package com.dl.app.hybrid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.drarovan.DlX5WebView;
import com.drarovan.plugin.JsBridge;
import com.drarovan.plugin.PluginHost;
import com.drarovan.plugin.PluginManager;
import com.drarovan.plugin.WebViewProvider;

/**
 * Every constructor runs initSettings right after super, before any host is attached.
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class CustomBaseWebView extends DlX5WebView implements WebViewProvider {

    private PluginManager pluginManager;

    private PluginHost host;

    public CustomBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    public CustomBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public CustomBaseWebView(Context context) {
        super(context);
        initSettings();
    }

    public void setPluginHost(PluginHost host) {
        this.host = host;
        // Each call builds a new manager, so plugins held by an earlier manager stop receiving
        // lifecycle calls.
        pluginManager = new PluginManager(host, this);
        // Page scripts reach the bridge under the global name jsBox.
        addJavascriptInterface(new JsBridge(pluginManager), "jsBox");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean hasHost() {
        return host != null;
    }

    public void onHostStart() {
        // The checks on both host and manager make these calls no-ops when they arrive before
        // setPluginHost.
        if (hasHost() && pluginManager != null) {
            pluginManager.onStart();
        }
    }

    public void onHostStop() {
        if (hasHost() && pluginManager != null) {
            pluginManager.onStop();
        }
    }

    public void onHostResume() {
        if (hasHost() && pluginManager != null) {
            pluginManager.onResume();
        }
    }

    public void onHostPause() {
        if (hasHost() && pluginManager != null) {
            pluginManager.onPause();
        }
    }

    public void clearPendingCallbacks() {
        if (hasHost() && pluginManager != null) {
            pluginManager.clearPendingCallbacks();
        }
    }

    @Override
    public DlX5WebView getWebView() {
        return this;
    }

}
