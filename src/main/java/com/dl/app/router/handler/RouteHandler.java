/*
 * Contract for route handlers; ROUTE_PREFIX, the configured host, follows each handler's scheme.
 */
package com.dl.app.router.handler;

import com.dl.app.config.AppConfig;
import com.fendarel.request.Request;

public interface RouteHandler {

    String ROUTE_PREFIX = AppConfig.host;

    boolean canHandle(Request request);

    void handle(Request request);

}
