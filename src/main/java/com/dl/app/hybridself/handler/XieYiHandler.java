/*
 * Opens the address in info.url of a "XieYi" call through WebRouter, with the host activity as the
 * context, and answers with a success or a failure reply.
 */
package com.dl.app.hybridself.handler;

import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.params.JsonResponse;
import com.fendarel.WebRouter;
import com.utils.common.GsonUtils;
import com.utils.common.StringUtils;

public class XieYiHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            // An empty message returns before parsing and gets no reply.
            if (StringUtils.isEmpty(message)) return true;
            WebConfigResponse jsMessage = GsonUtils.fromJson(message, WebConfigResponse.class);
            // An empty url opens nothing but still gets the success reply; an exception from the
            // router gets the failed reply.
            if (StringUtils.isNotEmpty(jsMessage.info.url)) {
                WebRouter.createWithUri(jsMessage.info.url).open(host.getHostActivity());
            }
            callback.evaluate(JsonResponse.build("XieYi", 1, "success"));
        } catch (Exception e) {
            callback.evaluate(JsonResponse.build("XieYi", 0, "failed"));
            Log.e("XieYi", Log.getStackTraceString(e));
        }
        return true;
    }
}
