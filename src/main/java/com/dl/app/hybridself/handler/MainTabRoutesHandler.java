/*
 * Bridge handler that parses the page's JSON and passes info.type to IntentUtils.openMainTab
 * together with the host activity.
 */
package com.dl.app.hybridself.handler;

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
 * Goes to the main tab named in info.type ("home", "bill" or "mine"), closing the screens above
 * the tabs.
 */
public class MainTabRoutesHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            // An empty message returns without sending any answer to the page.
            if (StringUtils.isEmpty(message)) return true;
            WebConfigResponse jsMessage = GsonUtils.fromJson(message, WebConfigResponse.class);
            // Success is sent before the tab switch, so the page receives it before the screens
            // above the tabs close.
            callback.evaluate(JsonResponse.build("gnhHDMainTabRoutes", 1, "success"));
            IntentUtils.openMainTab(host.getHostActivity(), jsMessage.info.type);
        } catch (Exception e) {
            // JSON that cannot be parsed ends here with code 0.
            callback.evaluate(JsonResponse.build("gnhHDMainTabRoutes", 0, "failed"));
            Log.e("gnhHDMainTabRoutes", Log.getStackTraceString(e));
        }
        return true;
    }
}
