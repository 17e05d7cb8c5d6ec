/*
 * A WebView subclass that is also its own WebViewProvider. Once setListener supplies a PluginHost,
 * it builds a PluginManager around that host and this view, and exposes that manager to page
 * script through a JsBridge. The onHost* methods pass the host screen's lifecycle to every plugin.
 * Each of them does nothing until setListener has run.
 */
package com.dl.app.hybridself.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.base.webview.DlBasisWebView;
import com.base.webview.plugin.JsBridge;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.PluginManager;
import com.base.webview.plugin.WebViewProvider;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class CustomSelfBaseWebView extends DlBasisWebView implements WebViewProvider {
    // Set only by setListener; hasListener reads it to decide whether lifecycle calls reach the
    // plugins.
    private PluginHost listener;
    private PluginManager pluginManager;

    public CustomSelfBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    public CustomSelfBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public CustomSelfBaseWebView(Context context) {
        super(context);
        configure();
    }

    public void setListener(PluginHost listener) {
        this.listener = listener;
        // Each call builds a fresh manager bound to this view, so getPluginManager returns only
        // the newest one.
        this.pluginManager = new PluginManager(listener, this);
        // Page script reaches the bridge as jsBoxWater; WebView exposes an added interface only
        // from the next page load, so this must run before the page is loaded.
        addJavascriptInterface(new JsBridge(pluginManager), "jsBoxWater");
    }

    // Null until setListener has been called.
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean hasListener() {
        return listener != null;
    }

    // Start is forwarded as resumeAll; the manager is given no separate start call.
    public void onHostStart() {
        if (hasListener() && pluginManager != null)
            pluginManager.resumeAll();
    }

    public void onHostResume() {
        if (hasListener() && pluginManager != null)
            pluginManager.resumeAll();
    }

    public void onHostPause() {
        if (hasListener() && pluginManager != null)
            pluginManager.pauseAll();
    }

    public void onHostStop() {
        if (hasListener() && pluginManager != null)
            pluginManager.stopAll();
    }

    public void onHostDestroy() {
        if (hasListener() && pluginManager != null)
            pluginManager.destroyAll();
    }

    // Lets the PluginManager reach this view through the WebViewProvider it was handed in
    // setListener.
    @Override
    public DlBasisWebView getWebView() {
        return this;
    }
}
