/*
 * Receives a request's final outcome from Router.dispatch, chosen by its status code.
 */
package com.fendarel.request;

public interface ResultListener {

    void onSuccess(Request request);

    void onError(Request request);

}
