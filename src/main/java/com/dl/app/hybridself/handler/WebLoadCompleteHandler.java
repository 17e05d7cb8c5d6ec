/*
 * Reports a page's load-complete message to the host as progress 100, then replies to the page
 * with a success or failure response. The incoming message is ignored, and the call is always
 * treated as handled.
 */
package com.dl.app.hybridself.handler;

import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.hybrid.params.JsonResponse;

/**
 * The page says it has finished loading: the host takes it as progress 100 and shows the page.
 */
public class WebLoadCompleteHandler extends PluginBase {

    /**
     * Nothing is set up here; the handler uses only the host and callback it inherits.
     */
    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            host.handleCall("hybrid_message_client_on_webview_progress_change", "100");
            // If either this reply or the progress call throws, the catch sends the failure reply
            // instead.
            callback.evaluate(JsonResponse.build("WebLoadComplete", 1, "success"));
        } catch (Exception e) {
            callback.evaluate(JsonResponse.build("WebLoadComplete", 0, "failed"));
            Log.e("WebLoadComplete", Log.getStackTraceString(e));
        }
        return true;
    }
}
