/*
 * A process-wide singleton that every network component reads its settings from. Until init runs,
 * it holds a default NetworkConfig, an empty listener list and a null context. init swaps in the
 * config and builds the merged response-listener list once. getInterceptors builds a fresh list on
 * every call, so it reflects the config's request handler at call time, while the listener list
 * stays as init left it.
 */
package com.network;

import android.content.Context;

import com.network.client.callback.ResponseListener;
import com.network.config.HeaderProvider;
import com.network.config.NetworkConfig;
import com.network.handler.NetworkRequestHandler;
import com.network.handler.NetworkResponseHandler;
import com.network.log.LogListener;
import com.ui.model.BaseResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The one holder of the network set-up, filled by init (NetworkManager.getInstance().init) before
 * the first request. RetrofitManager reads the base URL once, when it is first used.
 */
public class NetworkEnv {

    private static final NetworkEnv INSTANCE = new NetworkEnv();

    private Context context;
    private NetworkConfig config = new NetworkConfig();
    private List<ResponseListener> responseListeners = new ArrayList<>();

    public static NetworkEnv getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context and the config; the response handler's listeners join the
     * config's own.
     */
    public void init(Context context, NetworkConfig config) {
        // Only the application context is kept, so no Activity is held for the life of the
        // process; context must not be null.
        this.context = context.getApplicationContext();
        this.config = config;
        // The config's listeners come first and the handler's follow; ResponseDispatcher tries
        // them in this order, and the first one that intercepts wins.
        List<ResponseListener> listeners = new ArrayList<>(config.getResponseListeners());
        NetworkResponseHandler responseHandler = config.getResponseHandler();
        if (responseHandler != null && responseHandler.getResponseListeners() != null) {
            listeners.addAll(responseHandler.getResponseListeners());
        }
        this.responseListeners = listeners;
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return config.getBaseUrl();
    }

    public boolean isDebug() {
        return config.isDebug();
    }

    public HeaderProvider getHeaderProvider() {
        return config.getHeaderProvider();
    }

    public LogListener getLogListener() {
        return config.getLogListener();
    }

    /**
     * The config's interceptors, then the request handler's hook.
     */
    public List<Interceptor> getInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>(config.getInterceptors());
        final NetworkRequestHandler requestHandler = config.getRequestHandler();
        if (requestHandler != null) {
            // Appended last, so the request handler sees the request after the config's
            // interceptors have run, and whatever it returns is what proceeds down the chain.
            interceptors.add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(requestHandler.onRequest(chain.request()));
                }
            });
        }
        return interceptors;
    }

    public Interceptor getNetworkInterceptor() {
        return config.getNetworkInterceptor();
    }

    /**
     * Listeners that see each parsed answer before its callback (ResponseDispatcher).
     */
    public List<ResponseListener> getResponseListeners() {
        return responseListeners;
    }

    public <T> Result check(T response) {
        Result result = new Result();
        // Success means the parsed answer is a BaseResponse whose code is 1; any other type, null
        // included, fails.
        result.success = response instanceof BaseResponse && ((BaseResponse) response).code == 1;
        return result;
    }

    public static class Result {
        public boolean success;
    }
}
