/*
 * Listeners are asked in list order, and the first one that returns true ends the dispatch.
 */
package com.network.client.callback;

/**
 * Sees each parsed answer before its callback; returning true stops onSuccess, and the callback
 * gets onError with getInterceptMessage().
 */
public interface ResponseListener {

    <T> boolean intercept(T response);

    String getInterceptMessage();
}
