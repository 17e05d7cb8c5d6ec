/*
 * Holds per-client settings that RetrofitManager.createRetrofit checks to decide whether the
 * shared client will do or a new OkHttpClient and Retrofit are needed. Timeouts are in seconds,
 * and zero means the shared client's value is kept.
 */
package com.network.client.api;

import com.network.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

/**
 * 网络client的配置，网络相关的配置在NetworkConfig里面
 */
public class ClientConfig {

    public OkHttpClient client;
    public int retryCount;
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
    public Converter.Factory converterFactory;
    public Map<String, String> headers = new HashMap<>();

    public ClientConfig() {
    }

    /**
     * Copies scalar settings from a request builder and holds the builder's headers map by
     * reference; client stays null until createRetrofit fills it.
     */
    public ClientConfig(HttpRequest.HttpRequestBuilder builder) {
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.headers = builder.headers;
        this.converterFactory = builder.converterFactory;
        this.retryCount = builder.retryCount;
    }

    public ClientConfig setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public ClientConfig setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public ClientConfig setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    /**
     * A new service proxy is created on every call, because createRetrofit may return a different
     * Retrofit each time.
     */
    public <T> T createService(Class<T> cls) {
        return RetrofitManager.getInstance().createRetrofit(this).create(cls);
    }

}
