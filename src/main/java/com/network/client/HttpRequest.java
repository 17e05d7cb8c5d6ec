/*
 * Collects the settings of one POST request in a mutable builder whose public fields RetrofitCall
 * reads directly when the call runs. Setters chain by returning the builder. params and fields
 * replace the whole field map, while addField, addParam, param and addParams merge into it.
 * build() wraps the builder itself rather than a snapshot, so edits made after build still reach
 * the request.
 */
package com.network.client;

import com.network.client.api.RetrofitCall;
import com.utils.common.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * request的properties需要单独构建
 */
public class HttpRequest {

    public static HttpRequestBuilder builder() {
        return new HttpRequestBuilder();
    }


    public static class HttpRequestBuilder {

        public String url;
        public long connectTimeout;
        public long readTimeout;
        public long writeTimeout;
        public int retryCount;
        /**
         * Headers and parts have no setters here and are filled through the public fields;
         * ClientConfig holds the same headers map by reference.
         */
        public Map<String, String> headers = new HashMap<>();
        public Converter.Factory converterFactory;
        public List<String> tags = new ArrayList<>();
        public Map<String, String> fields = new HashMap<>();
        public Map<String, RequestBody> parts = new HashMap<>();
        public RequestBody body;
        public int method;

        public HttpRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Null keys are ignored and null values are stored as empty strings, so the map never
         * holds nulls when postForm hands it to Retrofit, which rejects null field values.
         */
        public HttpRequestBuilder addField(String key, String value) {
            if (key != null) {
                value = value == null ? "" : value;
                fields.put(key, value);
            }
            return this;
        }

        /**
         * Replaces the map with what MapUtils.copy returns, so fields added earlier are discarded;
         * a null argument leaves the current map in place.
         */
        public HttpRequestBuilder fields(Map<String, String> fields) {
            if (fields != null) {
                this.fields = MapUtils.copy(fields);
            }
            return this;
        }

        public HttpRequestBuilder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public HttpRequestBuilder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public HttpRequestBuilder param(String key, String value) {
            return addField(key, value);
        }

        public HttpRequestBuilder addParam(String key, String value) {
            return addField(key, value);
        }

        public HttpRequestBuilder params(Map<String, String> fields) {
            return fields(fields);
        }

        /**
         * Merges through addField, so null keys are skipped, null values become empty strings and
         * existing keys are overwritten.
         */
        public HttpRequestBuilder addParams(Map<String, String> fields) {
            if (fields != null) {
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    addField(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * Connect, read and write timeout, in seconds.
         */
        public HttpRequestBuilder timeout(long seconds) {
            // Example: timeout(30) sets all three to 30, which RetrofitManager turns into 30000 ms
            // client timeouts.
            connectTimeout = readTimeout = writeTimeout = seconds;
            return this;
        }

        /**
         * Kept only: every request is a POST.
         */
        public HttpRequestBuilder method(int method) {
            this.method = method;
            return this;
        }

        public RetrofitCall build() {
            return new RetrofitCall(this);
        }

    }

}
