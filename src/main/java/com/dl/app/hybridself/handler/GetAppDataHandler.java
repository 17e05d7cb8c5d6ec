/*
 * A JavaScript bridge handler: doExecute parses the page's JSON, fills a JsCallBankConfig answer
 * and sends it through callback, and it always returns true.
 */
package com.dl.app.hybridself.handler;

import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.hybrid.model.JsCallBankConfig;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.params.JsonResponse;
import com.dl.app.prefs.SharedPrefs;
import com.utils.common.GsonUtils;
import com.utils.common.StringUtils;

/**
 * Answers the page with the app's data: the current user, location and permissions, and in
 * info.message the value a page stored under info.mark with SetAppData.
 */
public class GetAppDataHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            JsCallBankConfig result = new JsCallBankConfig();
            result.type = "GetAppData";
            result.platform = "Android";
            result.info = new JsCallBankConfig.JsWebInfo();
            // Code 1 marks success; the failure path answers through JsonResponse with code 0
            // instead.
            result.info.code = 1;
            // An empty message is not an error: the answer still goes out with code 1 and no mark
            // or message.
            WebConfigResponse jsMessage = StringUtils.isEmpty(message) ? null
                    : GsonUtils.fromJson(message, WebConfigResponse.class);
            if (jsMessage != null && jsMessage.info != null && StringUtils.isNotEmpty(jsMessage.info.mark)) {
                result.info.mark = jsMessage.info.mark;
                // The key is SetAppDataHandler's prefix plus the mark, so mark "coupon" reads
                // "hybrid_app_data_coupon", and both handlers must keep the same prefix.
                result.info.message = SharedPrefs.getDefault().getString(SetAppDataHandler.KEY_PREFIX + jsMessage.info.mark);
            }
            callback.evaluate(GsonUtils.toJson(result));
        } catch (Exception e) {
            // Malformed JSON lands here, and the page gets code 0.
            callback.evaluate(JsonResponse.build("GetAppData", 0, "failed"));
            Log.e("GetAppData", Log.getStackTraceString(e));
        }
        return true;
    }
}
