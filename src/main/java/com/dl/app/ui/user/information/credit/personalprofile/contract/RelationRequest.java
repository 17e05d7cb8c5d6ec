/*
 * Fetches and saves the user's contact relations through two endpoints, and each reply goes to the
 * callback the caller passes in.
 */
package com.dl.app.ui.user.information.credit.personalprofile.contract;

import com.dl.app.server.ApiConfig;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

public class RelationRequest {

    public void requestRelations(ResponseCallback callback) {
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/user/relation/info"))
                .build()
                .execute(callback);
    }

    /**
     * All contacts travel in one string parameter, relationItemList, so the caller must serialize
     * the whole list into it before calling.
     */
    public void saveRelations(String relations, ResponseCallback callback) {
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/user/relation/save"))
                .param("relationItemList", relations)
                .build()
                .execute(callback);
    }

}
