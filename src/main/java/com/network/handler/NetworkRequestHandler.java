/*
 * Runs inside an OkHttp interceptor that NetworkEnv appends after the configured ones.
 */
package com.network.handler;

import okhttp3.Request;

/**
 * Set through NetworkConfig.setRequestHandler: sees every request and returns the one to send.
 */
public interface NetworkRequestHandler {

    Request onRequest(Request request);
}
