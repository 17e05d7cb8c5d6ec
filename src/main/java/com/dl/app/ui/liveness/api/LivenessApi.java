/*
 * Sends the given liveness id as a request parameter to the living-check endpoint, with the
 * timeout set to 40, and passes the caller's callback straight to enqueue.
 */
package com.dl.app.ui.liveness.api;

import com.dl.app.server.ApiConfig;
import com.network.client.callback.ResponseCallback;
import com.network.client.HttpRequest;

public class LivenessApi {

    public void requestLiveness(String livenessId, ResponseCallback responseCallback) {
        HttpRequest.builder().timeout(40L)
                .url(ApiConfig.buildUrl("/pontus-image/api/v1/ocr/living"))
                .addParam("livenessId", livenessId).build().enqueue(responseCallback);
    }
}
