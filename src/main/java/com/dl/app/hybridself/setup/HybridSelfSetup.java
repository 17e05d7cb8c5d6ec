/*
 * Runs the hybrid start-up, which only registers the bridge through HybridWebInit.
 */
package com.dl.app.hybridself.setup;

import com.dl.app.hybridself.init.HybridWebInit;

/**
 * Start-up step of the plain-WebView stack: the user source and the page handlers.
 */
public class HybridSelfSetup {

    public static void init() {
        HybridWebInit.registerBridge();
    }
}
