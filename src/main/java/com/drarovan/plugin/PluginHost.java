/*
 * PluginManager adapts this interface to the base plugin host; addPlugin receives wrappers that
 * forward activity results.
 */
package com.drarovan.plugin;

import android.app.Activity;

/**
 * The screen that shows an X5 page: the web clients hand it page events through callMethod.
 */
public interface PluginHost {

    Activity getHostActivity();

    Object callMethod(String method, String params);

    void addPlugin(JsPlugin plugin);
}
