/*
 * Loads and saves the personal profile. Both calls build their URL with ApiConfig.buildUrl and
 * deliver the reply to the callback passed in.
 */
package com.dl.app.ui.user.information.credit.personalprofile.contract;

import com.dl.app.server.ApiConfig;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

import java.util.Map;

public class UserInfoRequest {

    public void requestUserInfo(ResponseCallback callback) {
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/getUserInfo"))
                .build()
                .execute(callback);
    }

    /**
     * The map's entries become the request parameters, so the caller chooses every key the
     * endpoint reads.
     */
    public void saveUserInfo(Map<String, String> params, ResponseCallback callback) {
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/userInfo/save"))
                .params(params)
                .build()
                .execute(callback);
    }

}
