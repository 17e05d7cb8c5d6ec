/*
 * Ignores the page's message. The answer goes out first, then the stack, the session and the login
 * screen change in that order.
 */
package com.dl.app.hybridself.handler;

import android.content.Intent;
import android.util.Log;

import com.base.webview.plugin.PluginBase;
import com.base.webview.plugin.PluginHost;
import com.base.webview.plugin.WebViewProvider;
import com.dl.app.MainApp;
import com.dl.app.hybrid.params.JsonResponse;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.login.LoginActivity;
import com.ui.stack.ActivityStack;

/**
 * The page found the token no longer valid: as for a 401 answer (LogoutIntercept), the screens
 * above the main tabs close, the user is logged out and the login screen opens.
 */
public class TokenAlertHandler extends PluginBase {

    @Override
    public void initialize(PluginHost host, WebViewProvider webView) {

    }

    @Override
    public boolean doExecute(String message) {
        try {
            callback.evaluate(JsonResponse.build("TokenAlert", 1, "success"));
            // Closing first means LoginActivity opens over the main tabs rather than over the web
            // page.
            ActivityStack.getInstance().finishAbove("MainTabActivity");
            UserManager.getInstance().logout();
            Intent intent = new Intent(MainApp.appContext, LoginActivity.class);
            // NEW_TASK is required because the start comes from the application context, not an
            // Activity. CLEAR_TOP reuses a LoginActivity already in the task and closes what is
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MainApp.appContext.startActivity(intent);
        } catch (Exception e) {
            callback.evaluate(JsonResponse.build("TokenAlert", 0, "failed"));
            Log.e("TokenAlert", Log.getStackTraceString(e));
        }
        return true;
    }
}
