/*
 * Builds and sends the two SMS login requests. One asks the server to send a code to a mobile
 * number, and the other checks that number and code. Both encrypt the user's inputs with the data
 * key before sending, and both hand the reply to the caller's callback.
 */
package com.dl.app.ui.user.login.model;

import com.dl.app.server.ApiConfig;
import com.dl.app.secret.SecretKeys;
import com.dl.app.helper.CommonParams;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;
import com.utils.common.crypto.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginModel {

    /**
     * 发送短信验证码
     * @param mobile 手机号
     * @param responseCallback 请求回调
     */
    public void sendSmsCode(String mobile, ResponseCallback responseCallback){
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/loginSmsSend"))
                .addParam("mobile", EncryptUtils.encrypt(mobile, SecretKeys.getDataKey()))
                .build()
                .execute(responseCallback);
    }
    /**
     * 登录
     * @param mobile 手机号
     * @param smsCode 短信验证码
     * @param responseCallback 请求回调
     */
    public void checkLogin(String mobile,String smsCode,ResponseCallback responseCallback){
        // Unlike sendSmsCode, this request also gets the shared common parameters, merged into the
        // same map after the encrypted fields.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", EncryptUtils.encrypt(mobile, SecretKeys.getDataKey()));
        params.put("smsCode", EncryptUtils.encrypt(smsCode, SecretKeys.getDataKey()));
        CommonParams.addCommonParams(params);
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/loginCheck"))
                .params(params)
                .build()
                .execute(responseCallback);
    }
}
