/*
 * Sends one request with no parameters to the profile config endpoint, built through
 * ApiConfig.buildUrl, and passes the caller's callback straight to execute.
 */
package com.dl.app.ui.user.information.credit.personalprofile.contract;

import com.dl.app.server.ApiConfig;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

public class ProfileConfigRequest {

    public void requestConfig(ResponseCallback callback) {
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/userInfo/config"))
                .build()
                .execute(callback);
    }

}
