/*
 * Sends the logout request with the user id and token exactly as given, and hands the reply to the
 * caller's callback.
 */
package com.dl.app.ui.user.login.model;

import com.dl.app.server.ApiConfig;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class LogoutModel {
    public void logout(String userId, String userToken, ResponseCallback callback) {
        // No common parameters are added here, unlike the login check.
        Map<String, String> params = new HashMap<>();
        params.put("userToken", userToken);
        params.put("userId", userId);
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/loginOut"))
                .params(params)
                .build()
                .execute(callback);
    }
}
