/*
 * Wires routing and network handling into the app in a fixed order. The router is initialised with
 * the application context and given a listener that passes every ready request to RouteDispatcher.
 * The web router gets the login interceptor, and two intercepts are added to the network
 * environment's shared response-listener list. The debug setup runs last.
 */
package com.dl.app.core;

import com.dl.app.MainApp;
import com.dl.app.config.debug.DebugSetup;
import com.dl.app.intercept.LogoutIntercept;
import com.dl.app.intercept.SystemMaintainIntercept;
import com.dl.app.router.RouteDispatcher;
import com.dl.app.router.interceptor.LoginInterceptor;
import com.fendarel.Router;
import com.fendarel.WebRouter;
import com.fendarel.request.Request;
import com.fendarel.request.RouteListener;
import com.network.NetworkEnv;

/**
 * Start-up step that joins the router, the login gate, the server-answer intercepts and the debug
 * screen to the app. Runs after the network is set up.
 */
public class CoreSetup {

    public static void init() {
        // Routes come from OrderRouter; every request that passes its interceptors is dispatched
        // to the app's route handlers.
        Router.getInstance().init(MainApp.appContext);
        Router.getInstance().setListener(new RouteListener() {
            @Override
            public void onRouteReady(Request request) {
                RouteDispatcher.dispatch(request);
            }
        });
        // Pages opened through WebRouter pass LoginInterceptor first.
        WebRouter.addInterceptor(new LoginInterceptor());
        // 401 logs out, 898 goes to the home tab with the maintenance message.
        NetworkEnv.getInstance().getResponseListeners().add(new LogoutIntercept());
        NetworkEnv.getInstance().getResponseListeners().add(new SystemMaintainIntercept());
        DebugSetup.init(MainApp.appContext);
    }
}
