/*
 * Logs each request and its response through NetworkLogger and times the exchange, then hands the
 * record to the LogListener if one is set.
 */
package com.network.client.interceptor;

import android.text.TextUtils;

import com.network.NetworkEnv;
import com.network.log.LogListener;
import com.network.log.LogRecord;
import com.network.log.NetworkLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/***
 * 请求日志拦截器，用于请求的log收集和记录
 */

public class LoggingInterceptor implements Interceptor {

    /**
     * Static, so a non-empty tag from any constructor call replaces the tag for every instance.
     */
    private static String tag = "Logger";

    public LoggingInterceptor(String tagName) {
        if (!TextUtils.isEmpty(tagName)) {
            tag = tagName;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogRecord logRecord = NetworkLogger.logRequest(tag, request);

        long t1 = System.nanoTime();//请求发起的时间
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();//收到响应的时间

        // Spans everything below this interceptor in the chain, including network time; for
        // example, 250,000,000 ns gives 250 ms.
        long consumeTime = TimeUnit.NANOSECONDS.toMillis(t2 - t1);
        // The returned response is the one passed on, so whatever logResponse returns replaces the
        // original.
        response = NetworkLogger.logResponse(tag, response, consumeTime, logRecord);


        //回调日志监听器
        LogListener logListener = NetworkEnv.getInstance().getLogListener();
        if (logListener != null) {
            logListener.onLog(logRecord);
        }

        return response;
    }
}
