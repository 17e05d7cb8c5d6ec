/*
 * Routes a request to the first handler whose canHandle accepts it, in the fixed order client,
 * main tab, hybrid, and otherwise to the URL handler.
 */
package com.dl.app.router;

import com.dl.app.router.handler.ClientRouteHandler;
import com.dl.app.router.handler.HybridRouteHandler;
import com.dl.app.router.handler.MainTabRouteHandler;
import com.dl.app.router.handler.RouteHandler;
import com.dl.app.router.handler.UrlRouteHandler;
import com.fendarel.request.Request;

import java.util.ArrayList;
import java.util.List;

public class RouteDispatcher {

    private static List<RouteHandler> handlers;

    /**
     * Built lazily on first dispatch. Order matters because ClientRouteHandler also accepts any
     * request with an empty uri and a non-empty path.
     */
    private static List<RouteHandler> getHandlers() {

        if (handlers == null) {
            handlers = new ArrayList<>();
            handlers.add(ClientRouteHandler.getInstance());
            handlers.add(MainTabRouteHandler.getInstance());
            handlers.add(HybridRouteHandler.getInstance());
        }

        return handlers;
    }

    /**
     * At most one handler runs. UrlRouteHandler is left out of the list and only serves as the
     * fallback here.
     */
    public static void dispatch(Request request) {
        for (RouteHandler handler : getHandlers()) {
            if (handler.canHandle(request)) {
                handler.handle(request);
                return;
            }
        }

        UrlRouteHandler.getInstance().handle(request);
    }
}
