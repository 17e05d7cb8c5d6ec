/*
 * Builds the three identity requests with the HttpRequest builder, each against a path resolved by
 * ApiConfig.buildUrl. Every method only starts the request and passes the caller's
 * ResponseCallback through, so all results and errors arrive in that callback. The OCR upload
 * sends a JSON body through executeBody, while the other two go through execute.
 */
package com.dl.app.ui.user.information.autonym.api;

import com.dl.app.server.ApiConfig;
import com.dl.app.ui.user.UserManager;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IdentityRequest {

    /**
     * Loads the stored KTP photo and identity; sends no parameters beyond the URL.
     */
    public void requestIdentity(ResponseCallback callback) {
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/identity/info"))
                .build()
                .execute(callback);
    }

    /**
     * Uploads the KTP photo for OCR. json is the complete body, {"image_content":"<base64>"}.
     */
    public void uploadKtpOcr(String json, ResponseCallback callback) {
        // OkHttp encodes the string with the charset named in the media type, here UTF-8.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        // The timeout is set only for the upload, because the request carries a whole photo.
        // userId is read from UserManager at the moment of each call.
        HttpRequest.builder()
                .timeout(40L)
                .url(ApiConfig.buildUrl("/pontus-image/api/v1/ocr/ktpOcr/save"))
                .param("userId", UserManager.getInstance().getUserId())
                .body(body)
                .build()
                .executeBody(callback);
    }

    /**
     * Saves idNumber, trueName and gender.
     */
    public void saveIdentity(Map<String, String> params, ResponseCallback callback) {
        // The map is passed as given, so its keys must already match the server's names.
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/identity/save"))
                .params(params)
                .build()
                .execute(callback);
    }
}
