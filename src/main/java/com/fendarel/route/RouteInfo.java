/*
 * Describes one registered route: its path, target class, name, priority, whether it needs
 * authentication, and interceptors that run only for requests resolved to it. Instances come only
 * from create, since the constructor is private.
 */
package com.fendarel.route;

import com.fendarel.intercept.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class RouteInfo {

    private String path;
    private Class<?> targetClass;
    private String name;
    private boolean authRequired;
    private int priority;
    private List<Interceptor> interceptors;

    public boolean getAuthRequired() {
        return this.authRequired;
    }

    public List<Interceptor> getInterceptors() {
        return this.interceptors;
    }

    public Class<?> getTargetClass() {
        return this.targetClass;
    }

    public static RouteInfo create(String path, Class<?> target, String name,
                                   int priority, boolean authRequired,
                                   Interceptor... interceptors) {
        return new RouteInfo(path, target, name, priority, authRequired, interceptors);
    }

    private RouteInfo(String path, Class<?> target, String name, int priority, boolean authRequired,
                      Interceptor... interceptors) {
        this.path = path;
        this.targetClass = target;
        this.name = name;
        this.authRequired = authRequired;
        this.priority = priority;

        // The list is created only when at least one interceptor is given, so getInterceptors
        // returns null for a route without any, a case InterceptorChain checks for. The
        // interceptors run in the order they are passed.
        for (Interceptor interceptor : interceptors) {
            if (this.interceptors == null) {
                this.interceptors = new ArrayList<>();
            }
            this.interceptors.add(interceptor);
        }
    }
}
