/*
 * Wraps two order requests: fetching a product's detail by id and confirming an order. Each builds
 * a request and queues it, and the reply arrives later through the given callback.
 */
package com.dl.app.ui.order.orderapi;

import com.dl.app.helper.CommonParams;
import com.dl.app.server.ApiConfig;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class LoanOrderApi {

    public void getProductDetail(String productId, ResponseCallback callback){
        HttpRequest.
                builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/order/productDetail"))
                .addParam("productId", productId)
                .build()
                .enqueue(callback);
    }

    public void confirmOrder(String productId,String trueName,String bankId,String bankCard,
                             String loanTerm,String termUnit,String termLength,String loanAmount
                            ,ResponseCallback callback){
        // All eight order values are put even when null, then the map goes through
        // CommonParams.addCommonParams before being attached as request parameters.
        Map<String,String> map = new HashMap<>();
        map.put("productId",productId);
        map.put("trueName",trueName);
        map.put("bankId",bankId);
        map.put("bankCard",bankCard);
        map.put("loanTerm",loanTerm);
        map.put("termUnit",termUnit);
        map.put("termLength",termLength);
        map.put("loanAmount",loanAmount);
        CommonParams.addCommonParams(map);

        HttpRequest.
                builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/order/orderConfirm"))
                .addParams(map)
                .build()
                .enqueue(callback);
    }

}
