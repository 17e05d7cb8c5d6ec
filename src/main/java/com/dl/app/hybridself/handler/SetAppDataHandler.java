/*
 * Bridge handler that parses the page's JSON and writes info.content into SharedPrefs under
 * KEY_PREFIX plus info.mark, answering success or failed.
 */
package com.dl.app.hybridself.handler;

import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.params.JsonResponse;
import com.dl.app.prefs.SharedPrefs;
import com.utils.common.GsonUtils;
import com.utils.common.StringUtils;

/**
 * Stores info.content under the name info.mark for the pages; GetAppData reads it back.
 */
public class SetAppDataHandler extends PluginBase {

    /**
     * Package-private so GetAppDataHandler reads with the same prefix. Changing it leaves values
     * stored earlier unreachable; mark "step" is stored as "hybrid_app_data_step".
     */
    static final String KEY_PREFIX = "hybrid_app_data_";

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            // An empty message returns with no answer.
            if (StringUtils.isEmpty(message)) return true;
            WebConfigResponse jsMessage = GsonUtils.fromJson(message, WebConfigResponse.class);
            // A message without a mark has nowhere to be stored and is reported as failed.
            if (StringUtils.isEmpty(jsMessage.info.mark)) {
                callback.evaluate(JsonResponse.build("SetAppData", 0, "failed"));
                return true;
            }
            // A second SetAppData with the same mark replaces the earlier value.
            SharedPrefs.getDefault().putString(KEY_PREFIX + jsMessage.info.mark, StringUtils.normalize(jsMessage.info.content));
            callback.evaluate(JsonResponse.build("SetAppData", 1, "success"));
        } catch (Exception e) {
            // Unparsable JSON or a missing info object is answered here with code 0.
            callback.evaluate(JsonResponse.build("SetAppData", 0, "failed"));
            Log.e("SetAppData", Log.getStackTraceString(e));
        }
        return true;
    }
}
