/*
 * Shows a native dialog for a "Hint" call: the JSON message is parsed into a WebConfigResponse,
 * and its info title and message decide between DialogHelper's info dialog and its titled dialog.
 */
package com.dl.app.hybridself.handler;

import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.params.JsonResponse;
import com.dl.app.weight.DialogHelper;
import com.utils.common.GsonUtils;
import com.utils.common.StringUtils;

public class HintHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            if (StringUtils.isEmpty(message)) return true;
            WebConfigResponse jsMessage = GsonUtils.fromJson(message, WebConfigResponse.class);
            // A finishing activity ends the call without any reply, as an empty message does
            // above; a message without info throws and gets the failed reply.
            if (host.getHostActivity().isFinishing()) return true;
            // A non-empty message is shown in an info dialog, or with its title in a titled dialog;
            // with an empty message no dialog is shown, but success is still reported.
            if (StringUtils.isNotEmpty(jsMessage.info.message) && StringUtils.isEmpty(jsMessage.info.title)) {
                DialogHelper.showInfoDialog(host.getHostActivity(), jsMessage.info.message);
            } else if (StringUtils.isNotEmpty(jsMessage.info.title) && StringUtils.isNotEmpty(jsMessage.info.message)) {
                DialogHelper.showSimpleDialog(host.getHostActivity(), jsMessage.info.title, jsMessage.info.message);
            }
            callback.evaluate(JsonResponse.build("Hint", 1, "success"));
        } catch (Exception e) {
            callback.evaluate(JsonResponse.build("Hint", 0, "failed"));
            Log.e("Hint", Log.getStackTraceString(e));
        }
        return true;
    }
}
