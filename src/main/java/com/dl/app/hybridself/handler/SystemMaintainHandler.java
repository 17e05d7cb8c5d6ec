/*
 * Bridge handler that answers success and then, if ActivityStack holds MainTabActivity, closes
 * everything above it, routes to the home tab through WebRouter and shows info.message on the
 * resulting top screen.
 */
package com.dl.app.hybridself.handler;

import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.hybrid.model.WebConfigResponse;
import com.dl.app.hybrid.params.JsonResponse;
import com.dl.app.weight.UiHelper;
import com.fendarel.WebRouter;
import com.ui.stack.ActivityStack;
import com.utils.common.GsonUtils;
import com.utils.common.StringUtils;

/**
 * The page reports server maintenance: as for a 898 answer (SystemMaintainIntercept), back to the
 * home tab with info.message shown. Without the main tabs in the stack only the answer is sent.
 */
public class SystemMaintainHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            // An empty message is allowed here: jsMessage stays null, and only the message display
            // is skipped.
            WebConfigResponse jsMessage = StringUtils.isEmpty(message) ? null
                    : GsonUtils.fromJson(message, WebConfigResponse.class);
            // Success is sent before the stack changes, so the page is answered while it still
            // exists.
            callback.evaluate(JsonResponse.build("SystemMaintain", 1, "success"));
            if (ActivityStack.getInstance().hasActivity("MainTabActivity")) {
                ActivityStack.getInstance().finishAbove("MainTabActivity");
                // Opens the main tab route with tabNav=home, without passing an activity.
                WebRouter.createWithUri("mainTab://yinni0001.app?url=yinni0001Client%3A%2F%2Fyinni0001.app%2Ftab%2Fhome&tabNav=home").open();
                if (jsMessage != null && jsMessage.info != null && StringUtils.isNotEmpty(jsMessage.info.message)) {
                    // Shown on whatever is on top after the route opened, not on the web page,
                    // which may be closed by now.
                    UiHelper.showMessage(ActivityStack.getInstance().getTopActivity(), jsMessage.info.message);
                }
            }
        } catch (Exception e) {
            callback.evaluate(JsonResponse.build("SystemMaintain", 0, "failed"));
            Log.e("SystemMaintain", Log.getStackTraceString(e));
        }
        return true;
    }
}
