/*
 * Response hook that handles code 401 by ending the session: it finishes the activities above
 * MainTabActivity, logs the user out and starts LoginActivity. Returning true marks the response
 * as intercepted, and lastMessage records the code for getInterceptMessage.
 */
package com.dl.app.intercept;

import android.content.Intent;

import com.dl.app.MainApp;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.login.LoginActivity;
import com.network.client.callback.ResponseListener;
import com.ui.model.BaseResponse;
import com.ui.stack.ActivityStack;

/**
 * @Description: 退出登录拦截器
 */
public class LogoutIntercept implements ResponseListener {

    private String lastMessage;

    @Override
    public <T> boolean intercept(T response) {
        // Cleared first so that getInterceptMessage reports no code when this response was not
        // intercepted.
        lastMessage = "";
        // The cast requires every response passed in to be a BaseResponse; any other type throws
        // ClassCastException.
        BaseResponse baseResponse = (BaseResponse) response;
        if (baseResponse.code == 401) {
            ActivityStack.getInstance().finishAbove("MainTabActivity");
            UserManager.getInstance().logout();
            Intent intent = new Intent(MainApp.appContext, LoginActivity.class);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MainApp.appContext.startActivity(intent);
            lastMessage = "response code is " + baseResponse.code;
            return true;
        }
        return false;
    }

    @Override
    public String getInterceptMessage() {
        return "LogoutIntercept: " + lastMessage;
    }
}
