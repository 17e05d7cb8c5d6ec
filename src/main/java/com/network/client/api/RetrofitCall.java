/*
 * Turns a filled HttpRequest builder into an asynchronous Retrofit POST and routes the outcome to
 * a ResponseCallback. execute chooses between a form POST and a bare POST, and executeBody chooses
 * between multipart and body. Both build a service from the builder's settings and pass the call
 * to the private enqueue. That method sends responses to ResponseDispatcher and failures to the
 * callback with code -1000.
 */
package com.network.client.api;

import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;
import com.network.client.response.ResponseDispatcher;
import com.utils.common.ThreadUtils;
import com.utils.external.ErrorReporter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCall extends BaseCall {

    private HttpRequest.HttpRequestBuilder builder;

    public RetrofitCall(HttpRequest.HttpRequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * Form encoding is used only when fields has entries; otherwise the URL is posted with no
     * body.
     */
    public void execute(final ResponseCallback callback) {
        Call<ResponseBody> call = builder.fields != null && builder.fields.size() != 0
                ? service().postForm(builder.url, builder.fields)
                : service().postUrl(builder.url);
        enqueue(call, callback);
    }

    /**
     * Alias of execute; the private enqueue overload below takes a Call instead of a callback.
     */
    public void enqueue(final ResponseCallback callback) {
        execute(callback);
    }

    public void executeBody(final ResponseCallback callback) {

        // contentLength may throw or return -1 for an unknown length. Either way bodyLength stays
        // at or below 0 and the body is not sent; a thrown message replaces errorException in the
        // error text.
        long bodyLength = 0;
        String errorException = " errorException : ";
        if (builder.body != null) {
            try {
                bodyLength = builder.body.contentLength();
            } catch (Exception e) {
                e.printStackTrace();
                errorException = e.getMessage();
            }
        }

        Call<ResponseBody> call = null;
        // Parts take precedence over body, and a body with fields sends the fields as query
        // parameters alongside it. Example: no parts and a body reporting length -1 leave call
        // null, which yields onError(-1002).
        if (builder.parts != null && builder.parts.size() > 0) {
            call = service().postMultipart(builder.url, builder.parts);
        } else if (builder.body != null && bodyLength > 0) {
            call = builder.fields != null && builder.fields.size() > 0
                    ? service().postQueryBody(builder.url, builder.fields, builder.body)
                    : service().postBody(builder.url, builder.body);
        }

        if (call == null) {
            callback.onError(-1002, "postBodyAsync but body, params, bodyMaps is empty " + errorException);
            return;
        }
        enqueue(call, callback);
    }

    /**
     * Builds a new ClientConfig each time, so createRetrofit reruns its rebuild checks for every
     * request.
     */
    private ApiService service() {
        return new ClientConfig(builder).createService(ApiService.class);
    }

    private void enqueue(Call<ResponseBody> call, final ResponseCallback callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Responses and failures both reach the callback through ThreadUtils.post.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ResponseDispatcher.dispatch(response, callback);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, final Throwable throwable) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ErrorReporter.report(throwable);
                        callback.onError(-1000, "onFailure throwable msg == " + throwable.getMessage());
                    }
                });
            }
        });
    }
}
