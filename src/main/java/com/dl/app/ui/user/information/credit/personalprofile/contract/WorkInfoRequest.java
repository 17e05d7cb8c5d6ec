/*
 * Loads and saves work details and uploads the certificate image, each through ApiConfig.buildUrl
 * and the caller's callback.
 */
package com.dl.app.ui.user.information.credit.personalprofile.contract;

import com.dl.app.server.ApiConfig;
import com.dl.app.ui.user.UserManager;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WorkInfoRequest {


    public void requestWorkInfo(ResponseCallback callback) {
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/getUserWorkInfo"))
                .build()
                .execute(callback);
    }


    /**
     * The map's entries become the request parameters, so the caller chooses the keys.
     */
    public void saveWorkInfo(Map<String, String> params, ResponseCallback callback) {
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/workInfo/save"))
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Uploads the work certificate image as a JSON body for OCR.
     */
    public void uploadWorkOcr(String base64, ResponseCallback callback) {
        // RequestBody.create encodes the string in the media type's charset, UTF-8, and adds
        // nothing around it, so the caller's string must already be the whole body.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, base64);
        // userId is read from UserManager at call time and sent as a parameter beside the body.
        // The call goes out through executeBody, with a timeout of 40.
        HttpRequest.builder()
                .timeout(40L)
                .url(ApiConfig.buildUrl("/pontus-image/api/v1/ocr/workOcr/save"))
                .param("userId", UserManager.getInstance().getUserId())
                .body(body)
                .build()
                .executeBody(callback);
    }

}
