/*
 * Forwards a non-empty "Config" message unchanged to the host as message_hybrid_set_config and
 * reports success whatever the host returns. An exception from the host turns the reply into a
 * failure, and an empty message gets no reply.
 */
package com.dl.app.hybridself.handler;

import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.hybrid.params.JsonResponse;
import com.utils.common.StringUtils;

public class ConfigHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            if (StringUtils.isEmpty(message)) return true;
            host.handleCall("message_hybrid_set_config", message);
            callback.evaluate(JsonResponse.build("Config", 1, "success"));
        } catch (Exception e) {
            callback.evaluate(JsonResponse.build("Config", 0, "failed"));
            Log.e("Config", Log.getStackTraceString(e));
        }
        return true;
    }
}
