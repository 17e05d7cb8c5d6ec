/*
 * Chooses the API environment at process start and registers the connectivity receiver at the end
 * of start-up. init reads an optional system property and the saved environment status, points
 * ApiConfig and the debug manager at them, and resets AppSetup's flags. start only registers a
 * NetworkChangedReceiver on the application.
 */
package com.dl.app.core.boot;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.dl.app.MainApp;
import com.dl.app.config.AppSetup;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.receiver.NetworkChangedReceiver;
import com.dl.app.server.ApiConfig;
import com.velmerex.debugegg.DebugManager;

/**
 * First and last steps of the app start: init chooses the server before the network is set up,
 * start runs after every other step.
 */
public class BootSetup {

    /**
     * The server setting: a JVM system property holding a base URL such as http://127.0.0.1:16620.
     */
    public static final String API_BASE = "api.base";

    public static void init() {
        String apiBase = System.getProperty(API_BASE);
        if (!TextUtils.isEmpty(apiBase)) {
            ApiConfig.testHost = apiBase;
            // the debug screen's switch back to production (DebugSetup) reaches this server too
            ApiConfig.productionHost = apiBase;
        }
        // The environment chosen on the debug screen survives a restart: 10 production, 20 test.
        int status = SharedPrefs.getDefault().getInt("OfficialEnvironmentStatus", 10);
        // setBaseUrl runs after setEnvironment, so when api.base is set its URL is the last base
        // written, whatever the saved status is.
        ApiConfig.setEnvironment(status);
        if (!TextUtils.isEmpty(apiBase)) {
            ApiConfig.setBaseUrl(apiBase);
        }
        // Only status 20 turns on the debug manager's test flag. Any other saved value, including
        // the default 10, leaves it off.
        DebugManager.getInstance().useTestEnvironment = status == 20;
        // Clears the upgrade and dialog flags a killed process may have left set.
        AppSetup.reset();
    }

    public static void start(MainApp app) {
        // Registering on the application ties the receiver to the application's lifetime rather
        // than to a single screen's.
        app.registerReceiver(new NetworkChangedReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
