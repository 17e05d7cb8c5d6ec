/*
 * Bridge handler that ignores the page's message, starts the application-details settings screen
 * for this package from the host activity and answers success once startActivity returns.
 */
package com.dl.app.hybridself.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.hybrid.params.JsonResponse;

/**
 * Opens the system settings page of this app, where the user grants what a page asked for.
 */
public class OpenSystemSettingHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            Activity activity = host.getHostActivity();
            // The "package:<name>" uri selects this app's page in the settings.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            callback.evaluate(JsonResponse.build("OpenSystemSetting", 1, "success"));
        } catch (Exception e) {
            // Code 0 is sent when no activity handles the intent or the host gives no activity.
            callback.evaluate(JsonResponse.build("OpenSystemSetting", 0, "failed"));
            Log.e("OpenSystemSetting", Log.getStackTraceString(e));
        }
        return true;
    }
}
