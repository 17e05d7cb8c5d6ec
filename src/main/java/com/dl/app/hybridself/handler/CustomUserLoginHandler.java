/*
 * Opens the native "/user/login" route for a "CustomUserLogin" call; the message content is never
 * read, so even an empty message triggers it.
 */
package com.dl.app.hybridself.handler;

import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.hybrid.params.JsonResponse;
import com.fendarel.WebRouter;

public class CustomUserLoginHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            WebRouter.create("/user/login").open();
            // Success only means the router's open call returned without throwing, not that the
            // user has logged in.
            callback.evaluate(JsonResponse.build("CustomUserLogin", 1, "success"));
        } catch (Exception e) {
            callback.evaluate(JsonResponse.build("CustomUserLogin", 0, "failed"));
            Log.e("CustomUserLogin", Log.getStackTraceString(e));
        }
        return true;
    }
}
