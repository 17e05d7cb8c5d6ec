/*
 * Sends the feedback text and the contact phone number to the feedback save endpoint as the
 * parameters data and relation, and hands the server's reply to the caller's callback.
 */
package com.dl.app.ui.settings.feedback;

import com.dl.app.server.ApiConfig;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

public class FeedbackModel {
    public void submit(String content, String phoneNumber, ResponseCallback call) {
        HttpRequest.builder().url(ApiConfig.buildUrl("/pontus-user/api/v1/feedback/save"))
                .param("data", content)
                .param("relation", phoneNumber)
                .build()
                .execute(call);
    }
}
