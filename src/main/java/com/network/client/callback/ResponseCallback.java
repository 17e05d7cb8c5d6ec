/*
 * Subclasses must implement onSuccess. onFailure is an empty default and onError forwards to it,
 * so overriding onError skips onFailure unless super is called.
 */
package com.network.client.callback;

/**
 * The callback of every request, run on the main thread. T is the type the answer is parsed
 * into (read from the subclass's generic superclass). Failures arrive through onError, which
 * hands them on to onFailure.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T response);

    public void onFailure(int code, String message) {
    }

    public void onError(int code, String message) {
        onFailure(code, message);
    }
}
