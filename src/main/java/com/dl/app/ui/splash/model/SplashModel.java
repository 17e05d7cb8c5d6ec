/*
 * Sends the privacy agreement request asynchronously and holds no state; the caller's callback
 * receives the outcome.
 */
package com.dl.app.ui.splash.model;

import com.dl.app.server.ApiConfig;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

public class SplashModel {

    public void requestPrivacyAgreement(ResponseCallback callback){
        HttpRequest.builder()
                .url(ApiConfig.buildUrl(""))
                .build()
                .enqueue(callback);
    }

}
