/*
 * Turns a Retrofit answer into exactly one callback call. HTTP failures and empty or unreadable
 * bodies go to onError. Otherwise the body is parsed with Gson into the callback's declared type
 * and offered to every response listener. If none of them intercepts, the result goes to
 * onSuccess.
 */
package com.network.client.response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.network.NetworkEnv;
import com.network.client.callback.ResponseCallback;
import com.network.client.callback.ResponseListener;
import com.ui.model.BaseResponse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Hands an answer to its callback, on the main thread.
 */
public class ResponseDispatcher {

    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    public static void dispatch(Response<ResponseBody> response, ResponseCallback callback) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            callback.onError(response.code(), response.message());
            return;
        }

        Object result;
        try {
            // string() reads the whole body and closes it, so it can be read only once.
            String text = body.string();
            if (text.length() == 0) {
                callback.onError(response.code(), "empty body");
                return;
            }
            result = GSON.fromJson(text, responseType(callback));
        } catch (IOException | JsonParseException e) {
            // -1001: the answer could not be read or parsed.
            callback.onError(-1001, "parse error: " + e.getMessage());
            return;
        }

        for (ResponseListener listener : NetworkEnv.getInstance().getResponseListeners()) {
            if (listener.intercept(result)) {
                // An intercepted BaseResponse reports its own code, while any other result reports
                // the HTTP status, such as 200.
                int code = result instanceof BaseResponse ? ((BaseResponse) result).code : response.code();
                callback.onError(code, listener.getInterceptMessage());
                return;
            }
        }
        callback.onSuccess(result);
    }

    /**
     * The type argument of the callback's nearest parameterized superclass (Object if none).
     */
    private static Type responseType(ResponseCallback callback) {
        // Example: for new ResponseCallback<User>(){} the anonymous class's generic superclass is
        // ResponseCallback<User>, which gives User. A callback whose superclass is
        // ResponseCallback<T> yields a type variable, so Object is used and Gson builds maps and
        // lists.
        Class<?> cls = callback.getClass();
        while (cls != null) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return type instanceof TypeVariable ? Object.class : type;
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }
}
