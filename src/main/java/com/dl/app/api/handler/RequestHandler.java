/*
 * Request hook for the network library. It returns the same Request object unchanged, adding no
 * parameters, headers or signing of its own.
 */
package com.dl.app.api.handler;

import com.network.handler.NetworkRequestHandler;

import okhttp3.Request;

/**
 * The app's hook on outgoing requests. The user and app data travel in the headers of
 * HeaderUtils, so requests go out as they are built.
 */
public class RequestHandler implements NetworkRequestHandler {

    @Override
    public Request onRequest(Request request) {
        return request;
    }
}
