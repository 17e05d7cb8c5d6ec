/*
 * Copies the message text of a "copyShare" call to the system clipboard through ClipboardUtils,
 * using the application context, and answers with a success or a failure reply.
 */
package com.dl.app.hybridself.handler;

import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.MainApp;
import com.dl.app.helper.ClipboardUtils;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.params.JsonResponse;
import com.utils.common.GsonUtils;
import com.utils.common.StringUtils;

/**
 * 复制文字
 */
public class CopyShareHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            if (StringUtils.isEmpty(message)) return true;
            WebConfigResponse jsMessage = GsonUtils.fromJson(message, WebConfigResponse.class);
            // A message without info throws here and is answered with the failed reply; an empty
            // message has already returned above with no reply at all.
            ClipboardUtils.copyToClipboard(MainApp.appContext, jsMessage.info.message);
            callback.evaluate(JsonResponse.build("copyShare", 1, "success"));
        } catch (Exception e) {
            callback.evaluate(JsonResponse.build("copyShare", 0, "failed"));
            Log.e("copyShare", Log.getStackTraceString(e));
        }
        return true;
    }

}
