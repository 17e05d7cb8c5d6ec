/*
 * Supplies response listeners to the network library. It returns a new empty list on every call,
 * so anything a caller adds to it is not kept here.
 */
package com.dl.app.api.handler;

import com.network.client.callback.ResponseListener;
import com.network.handler.NetworkResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's listeners on server answers. The 401 and 898 intercepts are added by CoreSetup, so
 * none are added here.
 */
public class ResponseHandler implements NetworkResponseHandler {

    @Override
    public List<ResponseListener> getResponseListeners() {
        return new ArrayList<>();
    }
}
