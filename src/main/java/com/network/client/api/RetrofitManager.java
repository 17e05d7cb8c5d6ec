/*
 * Lazily creates one shared OkHttpClient and Retrofit with 20-second timeouts, and hands out
 * derived instances when a ClientConfig asks for other timeouts, headers or retries.
 * createRetrofit returns the shared Retrofit when nothing differs. Otherwise it builds a new
 * Retrofit around either a newBuilder copy of the shared client or a fresh client from
 * buildClient. buildClient relies on the shared client for its cache and default timeouts.
 */
package com.network.client.api;

import com.network.NetworkEnv;
import com.network.client.interceptor.HeaderInterceptor;
import com.network.client.interceptor.LoggingInterceptor;
import com.network.client.interceptor.RetryInterceptor;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 构建OkHttpClient,Retrofit的工具类,用户可根据不同的配置，设置OkHttpClient
 * 和Retrofit
 */

public class RetrofitManager {

    private String baseUrl;
    private OkHttpClient client;
    private Retrofit retrofit;

    /**
     * volatile pairs with the double-checked locking in getInstance, so other threads never see a
     * partly constructed instance.
     */
    private static volatile RetrofitManager instance;

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    private RetrofitManager() {
        // Read once here; every Retrofit built later uses this base URL, and @Url values resolve
        // against it.
        baseUrl = NetworkEnv.getInstance().getBaseUrl();
        ClientConfig clientConfig = new ClientConfig();

        // 默认超时时间为20秒
        clientConfig.setConnectTimeout(20L);
        clientConfig.setReadTimeout(20L);
        clientConfig.setWriteTimeout(20L);


        // client is still null during this call, so buildClient opens a new Cache. Because all
        // three timeouts are positive, it never reads the null client's timeouts.
        client = buildClient(clientConfig);
        clientConfig.client = client;

        retrofit = buildRetrofit(clientConfig);
    }

    /**
     * Example: a config with only timeout(30) gets a newBuilder copy of the shared client with 30
     * s timeouts, keeping its interceptors and cache, wrapped in a new Retrofit. A config with
     * nothing set gets the shared Retrofit back.
     */
    public Retrofit createRetrofit(ClientConfig config) {
        if (config == null) {
            throw new RuntimeException("builder can't be null");
        }

        boolean shouldRebuild = false;
        config.client = client;
        OkHttpClient.Builder clientBuilder = null;
        if (config.connectTimeout > 0L ||
                config.readTimeout > 0L ||
                config.writeTimeout > 0L) {
            clientBuilder = client.newBuilder();

            if (config.connectTimeout > 0L) {
                clientBuilder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            }
            if (config.readTimeout > 0L) {
                clientBuilder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            }
            if (config.writeTimeout > 0L) {
                clientBuilder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            }
            shouldRebuild = true;
            if (clientBuilder != null) {
                config.client = clientBuilder.build();
            }
        }

        boolean hasSetRetryCount = config.retryCount > 0;
        boolean hasSetHeader = config.headers != null && config.headers.size() > 0;

        //如果设置了请求头或重试次数,则重新构建OkHttpClient
        if (hasSetHeader || hasSetRetryCount) {
            // Headers or retries discard the newBuilder copy made above and build a fresh client;
            // buildClient still applies any positive timeouts from config.
            config.client = buildClient(config);
            shouldRebuild = true;
        }

        if (shouldRebuild) {
            return buildRetrofit(config);
        }
        return retrofit;
    }

    public Retrofit buildRetrofit(ClientConfig config) {

        //如果config.converterFactory为null
        //则使用GsonFactory
        if (config.converterFactory == null) {
            // The factory is written back into config, so a later call with the same config reuses
            // this Gson factory.
            config.converterFactory = GsonConverterFactory.create();
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(config.converterFactory)
                .client(config.client);


        return retrofitBuilder.build();
    }

    private OkHttpClient buildClient(ClientConfig clientConfig) {

        File httpCacheDirectory = new File(NetworkEnv.getInstance().getContext().getCacheDir(), "GNHCache");
        // 50 * 1024 * 1024 = 52,428,800 bytes. Opened once, by the shared client; every client
        // built later shares its Cache on the GNHCache directory.
        Cache cache = client != null ? client.cache() : new Cache(httpCacheDirectory, 50 * 1024 * 1024);

        // Connection-failure retries are off here, so retries come only from RetryInterceptor.
        // Timeouts left at 0 take the shared client's.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                //连接失败不自动重连
                .retryOnConnectionFailure(false)
                .connectTimeout(clientConfig.connectTimeout > 0 ? clientConfig.connectTimeout * 1000 : client.connectTimeoutMillis(), TimeUnit.MILLISECONDS)
                .readTimeout(clientConfig.readTimeout > 0 ? clientConfig.readTimeout * 1000 : client.readTimeoutMillis(), TimeUnit.MILLISECONDS)
                .writeTimeout(clientConfig.writeTimeout > 0 ? clientConfig.writeTimeout * 1000 : client.writeTimeoutMillis(), TimeUnit.MILLISECONDS).cache(cache);

        //失败请求重试机制
        if (clientConfig.retryCount > 0) {
            RetryInterceptor retryInterceptor = new RetryInterceptor(clientConfig.retryCount);
            // Added before the other interceptors, so in OkHttp's application chain it runs
            // outermost and sees each request before headers are added.
            okHttpBuilder.addInterceptor(retryInterceptor);
        }

        //添加请求头
        HeaderInterceptor headerInterceptor = new HeaderInterceptor(clientConfig.headers);
        // Added even when headers is empty, so the HeaderProvider's per-request headers reach
        // every client built here.
        okHttpBuilder.addInterceptor(headerInterceptor);

        //如果debug，则打印网络请求
        if (NetworkEnv.getInstance().isDebug()) {
            // Runs after HeaderInterceptor, so logged requests include the added headers.
            LoggingInterceptor logInterceptor = new LoggingInterceptor("dlLog");
            okHttpBuilder.addInterceptor(logInterceptor);
        }

        //添加用户自定义的拦截器
        List<Interceptor> customInterceptor = NetworkEnv.getInstance().getInterceptors();
        // The interceptor list is read each time a client is built, so interceptors registered
        // later reach only clients built afterwards.
        int interceptorSize = customInterceptor.size();
        if (interceptorSize > 0) {
            for (int i = 0; i < interceptorSize; i++) {
                okHttpBuilder.addInterceptor(customInterceptor.get(i));
            }
        }

        //用户自定义的网络拦截器
        Interceptor networkInterceptor = NetworkEnv.getInstance().getNetworkInterceptor();
        if (networkInterceptor != null) {
            // A network interceptor wraps the actual network exchange after OkHttp's cache, unlike
            // the application interceptors above.
            okHttpBuilder.addNetworkInterceptor(networkInterceptor);
        }

        return okHttpBuilder.build();
    }

}
