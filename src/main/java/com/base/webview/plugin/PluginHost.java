/*
 * Implemented by a screen so that bridge handlers can reach its activity, pass it typed actions
 * and sign up for its activity results.
 */
package com.base.webview.plugin;

import android.app.Activity;

/**
 * The screen that shows a bridged page: handlers reach its activity, hand it actions, and register
 * themselves to receive its activity results.
 */
public interface PluginHost {

    Activity getHostActivity();

    Object handleCall(String type, String content);

    void registerPlugin(PluginBase plugin);
}
