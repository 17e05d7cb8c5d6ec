/*
 * Typed response for the app config request; CloudConfigManager checks the inherited code for 1
 * before it reads data.
 */
package com.dl.app.cloudconfig.bean;

import com.ui.model.BaseResponse;

public class CloudConfigResponse extends BaseResponse {
    public CloudConfigData data;

    @Override
    public String toString() {
        return "CloudConfigResponse{" +
                "data=" + data +
                '}';
    }
}
