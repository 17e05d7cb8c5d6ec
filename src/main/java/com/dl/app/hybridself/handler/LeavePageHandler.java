/*
 * Bridge handler that answers the page and closes its host screen when that host is an Activity.
 */
package com.dl.app.hybridself.handler;

import android.app.Activity;
import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.hybrid.params.JsonResponse;

/**
 * Closes the web screen. A page in a main tab has no screen of its own to close, so it only gets
 * the answer.
 */
public class LeavePageHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            // The answer is sent before finish() so the page still receives it while its screen is
            // open.
            callback.evaluate(JsonResponse.build("LeavePage", 1, "success"));
            if (host instanceof Activity) {
                ((Activity) host).finish();
            }
        } catch (Exception e) {
            // Only an exception from evaluate or from finish reaches here.
            callback.evaluate(JsonResponse.build("LeavePage", 0, "failed"));
            Log.e("LeavePage", Log.getStackTraceString(e));
        }
        return true;
    }
}
