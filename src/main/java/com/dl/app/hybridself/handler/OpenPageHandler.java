/*
 * Bridge handler that hands info.url and info.title to WebRouter, which picks the screen to open
 * from the url, starting from the host activity.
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

/**
 * Opens info.url through the router (a web page, hybrid:// or an app screen) with info.title as
 * the page title.
 */
public class OpenPageHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            // An empty message returns without an answer.
            if (StringUtils.isEmpty(message)) return true;
            WebConfigResponse jsMessage = GsonUtils.fromJson(message, WebConfigResponse.class);
            // A missing url is answered as failed without calling the router.
            if (StringUtils.isEmpty(jsMessage.info.url)) {
                callback.evaluate(JsonResponse.build("OpenPage", 0, "failed"));
                return true;
            }
            WebRouter.createWithUri(jsMessage.info.url).setTitle(jsMessage.info.title).open(host.getHostActivity());
            // Success is sent only after open() returns without throwing.
            callback.evaluate(JsonResponse.build("OpenPage", 1, "success"));
        } catch (Exception e) {
            // A parse error or a router failure is answered with code 0.
            callback.evaluate(JsonResponse.build("OpenPage", 0, "failed"));
            Log.e("OpenPage", Log.getStackTraceString(e));
        }
        return true;
    }
}
