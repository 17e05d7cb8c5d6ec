/*
 * Adds headers to every outgoing request: first those the HeaderProvider returns at request time,
 * then the fixed map given when the client was built.
 */
package com.network.client.interceptor;

import com.network.NetworkEnv;
import com.network.config.HeaderProvider;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加动态header
 */
public class HeaderInterceptor implements Interceptor {

    private Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request.Builder builder = originRequest.newBuilder();
        //每次调用接口动态添加的header
        HeaderProvider headerProvider = NetworkEnv.getInstance().getHeaderProvider();
        if (headerProvider != null) {
            // The provider is queried on every request, so its values can change between calls
            // without rebuilding the client.
            Map<String, String> dynamicHeaders = headerProvider.getHeaders();
            if (dynamicHeaders != null && dynamicHeaders.size() > 0) {
                Iterator<String> iterator = dynamicHeaders.keySet().iterator();
                while (iterator.hasNext()) {
                    final String key = iterator.next();
                    // addHeader appends rather than replaces, so a key present in both maps, or
                    // already on the request, is sent more than once.
                    builder.addHeader(key, dynamicHeaders.get(key));
                }
            }
        }

        //初始化的时候构造的header
        if (headers != null && headers.size() > 0) {
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                String value = headers.get(key);
                builder.addHeader(key, value);
            }
        }


        return chain.proceed(builder.build());
    }
}
