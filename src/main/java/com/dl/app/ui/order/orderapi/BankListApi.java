/*
 * Sends a request for the supported bank list with no parameters and hands the reply, later, to
 * the caller's callback.
 */
package com.dl.app.ui.order.orderapi;

import com.dl.app.server.ApiConfig;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

public class BankListApi {

    public void fetchBankList(ResponseCallback callback){
        HttpRequest
                .builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/bank/supportBankList"))
                .build()
                .enqueue(callback);
    }

}
