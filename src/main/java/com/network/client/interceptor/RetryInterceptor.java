/*
 * Wraps the rest of the OkHttp chain in a loop that calls proceed again on failure, closing each
 * discarded answer so its connection can be reused.
 */
package com.network.client.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request again, up to maxRetry more times, while it fails (IOException or an answer
 * that is not 2xx). The last answer or failure is passed on.
 */
public class RetryInterceptor implements Interceptor {

    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        for (int retry = 0; ; retry++) {
            try {
                Response response = chain.proceed(request);
                // Example: with maxRetry 2 there are at most three attempts; on the third, retry
                // is 2, so that answer or exception goes out whatever it is. maxRetry 0 gives a
                // single attempt.
                if (response.isSuccessful() || retry >= maxRetry) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                if (retry >= maxRetry) {
                    throw e;
                }
            }
        }
    }
}
