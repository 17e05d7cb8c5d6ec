/*
 * Bridge handler that tries two ways to open another app, in order: a launch intent for the
 * package in info.appId, then info.url handed to IntentUtils.openExternalUrl.
 */
package com.dl.app.hybridself.handler;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.params.IntentUtils;
import com.dl.app.hybrid.params.JsonResponse;
import com.utils.common.GsonUtils;
import com.utils.common.StringUtils;

/**
 * Starts the installed app whose package is info.appId; without it, opens info.url outside the
 * app. Failed when neither opens.
 */
public class OpenAppHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            // An empty message returns with no answer.
            if (StringUtils.isEmpty(message)) return true;
            WebConfigResponse jsMessage = GsonUtils.fromJson(message, WebConfigResponse.class);
            Activity activity = host.getHostActivity();
            // getLaunchIntentForPackage answers null when the package is not installed or has no
            // launcher activity, which sends control on to the url.
            Intent launch = StringUtils.isEmpty(jsMessage.info.appId) ? null
                    : activity.getPackageManager().getLaunchIntentForPackage(jsMessage.info.appId);
            if (launch != null) {
                activity.startActivity(launch);
            } else if (StringUtils.isNotEmpty(jsMessage.info.url)) {
                IntentUtils.openExternalUrl(activity, jsMessage.info.url);
            } else {
                // With neither an app nor a url, failed is sent and the method returns before the
                // success line.
                callback.evaluate(JsonResponse.build("OpenApp", 0, "failed"));
                return true;
            }
            callback.evaluate(JsonResponse.build("OpenApp", 1, "success"));
        } catch (Exception e) {
            // A startActivity or openExternalUrl failure lands here as failed, and no success was
            // sent before it.
            callback.evaluate(JsonResponse.build("OpenApp", 0, "failed"));
            Log.e("OpenApp", Log.getStackTraceString(e));
        }
        return true;
    }
}
