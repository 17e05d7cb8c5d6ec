/*
 * Plain holder for settings shared across requests: base URL, debug flag, log listener,
 * interceptors, response listeners, header provider, network listener and request and response
 * handlers. Values are stored and returned as given, with no checks.
 */
package com.network.config;

import com.network.callback.NetworkListener;
import com.network.handler.NetworkRequestHandler;
import com.network.handler.NetworkResponseHandler;
import com.network.log.LogListener;
import com.network.client.callback.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * 网络相关的配置，比如BaseUrl,header等
 */
public class NetworkConfig {

    private boolean debug = false;
    private String baseUrl = "";
    private LogListener logListener;
    /**
     * This list has no setter, so interceptors are registered by adding to the live list that
     * getInterceptors returns.
     */
    private List<Interceptor> interceptors = new ArrayList<>();
    private Interceptor networkInterceptor;
    private List<ResponseListener> responseListeners = new ArrayList<>();
    private HeaderProvider headerProvider;
    private NetworkListener networkListener;
    private NetworkRequestHandler requestHandler;
    private NetworkResponseHandler responseHandler;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 正式环境或者release环境下，debug应该设置为false
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 本地日志监听器，用于监听请求的log日志
     */
    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    public LogListener getLogListener() {
        return logListener;
    }

    /**
     * Returns the stored list itself, not a copy, so additions show up in later reads.
     */
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Interceptor getNetworkInterceptor() {
        return networkInterceptor;
    }

    /**
     * Appends without checking for null or duplicates, so a listener added twice is stored twice.
     */
    public void addResponseListener(ResponseListener responseListener) {
        responseListeners.add(responseListener);
    }

    public List<ResponseListener> getResponseListeners() {
        return responseListeners;
    }

    public void setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
    }

    public HeaderProvider getHeaderProvider() {
        return headerProvider;
    }

    public void setNetworkListener(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public void setRequestHandler(NetworkRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    public NetworkRequestHandler getRequestHandler() {
        return requestHandler;
    }

    public void setResponseHandler(NetworkResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public NetworkResponseHandler getResponseHandler() {
        return responseHandler;
    }
}
