/*
 * A base whose onActivityResult does nothing by default; subclasses override it to get results.
 */
package com.drarovan.plugin;

import android.content.Intent;

/**
 * An X5 bridge handler that waits for an activity result through PluginHost.addPlugin.
 */
public abstract class JsPlugin {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
