/*
 * Requests the message list from the user service's list endpoint and passes the response to the
 * caller's callback.
 */
package com.dl.app.ui.message.api;

import com.dl.app.server.ApiConfig;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

public class MessageListModel {
    public void loadMessageList(ResponseCallback callback) {
        HttpRequest.builder().url(ApiConfig.buildUrl("/pontus-user/api/v1/message/list")).build().execute(callback);
    }
}
