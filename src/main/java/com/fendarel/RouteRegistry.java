/*
 * Keeps the singleton table of routes, keyed by lowercased path, and the list of global
 * interceptors that each routing chain runs first. Router.init calls init, which has the order
 * module register its routes. Until that happens, findRoute returns null for every path.
 */
package com.fendarel;

import android.text.TextUtils;

import com.dl.app.ui.order.OrderRouter;
import com.fendarel.intercept.Interceptor;
import com.fendarel.intercept.RouteChecker;
import com.fendarel.route.RouteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteRegistry {

    private HashMap<String, RouteInfo> routes;
    private HashMap<String, Class<? extends Object>> serviceClasses;
    private HashMap<String, Object> services;

    private RouteChecker checker;
    private List<Interceptor> interceptors;

    public static RouteRegistry getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static RouteRegistry instance = new RouteRegistry();
    }

    public RouteRegistry() {
        routes = new HashMap<>();
        serviceClasses = new HashMap<>();
        services = new HashMap<>();
        interceptors = new ArrayList<>();
    }

    public void init() {
        initOrderModule();
        initHooks();
    }

    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    private void initOrderModule() {
        OrderRouter.getInstance().registerRoutes();
    }

    /**
     * Lowercasing the key makes lookup case-insensitive, so "/Order/List" and "/order/list" reach
     * one entry. Registering the same path again replaces the earlier RouteInfo.
     */
    public void registerRoute(String path, RouteInfo routeInfo) {
        routes.put(path.toLowerCase(), routeInfo);
    }

    public RouteInfo findRoute(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return routes.get(path.toLowerCase());
    }

    public RouteChecker getChecker() {
        return checker;
    }

    /**
     * Returns the live list. InterceptorChain copies it for each request, so an interceptor added
     * later only affects chains collected afterwards.
     */
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    private void initHooks() {
    }

}
