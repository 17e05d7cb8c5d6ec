/*
 * Sends the module-status HTTP request for the personal information steps and passes the result to
 * the caller's callback.
 */
package com.dl.app.ui.user.information.infomationlist.contract;

import com.dl.app.server.ApiConfig;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

public class ModuleStatusRequest {

    /**
     * 获取加载个人信息的信息状态
     */
    public void loadStatus(ResponseCallback modelCallback) {
        HttpRequest.builder().url(ApiConfig.buildUrl("/pontus-user/api/v1/user/moduleStatus")).build().execute(modelCallback);
    }


}
