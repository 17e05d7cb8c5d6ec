package com.fendarel.request;

import android.content.Context;
import android.os.Bundle;

import com.fendarel.intercept.Interceptor;
import com.fendarel.route.RouteInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The fields of a route request, as the route handlers and interceptors read them. Request2 adds
 * the builder and navigate methods.
 */
public class Request {

    /**
     * Weak, so a pending request does not keep an Activity alive. It may be null or cleared.
     */
    public WeakReference<Context> contextRef;
    public String action;
    public String uri;
    public Bundle extras;
    public int requestCode = -1;
    /**
     * Intent flags for the started screen; -1 leaves them to the handler.
     */
    public int flags = -1;

    public String path;

    public ResultListener listener;
    public RouteInfo routeInfo;
    /**
     * Per-request interceptors run after the global ones and before the route's.
     */
    public List<Interceptor> interceptors;

    public int status;
    public int timeout = -1000;

    public boolean forward = false;

    public boolean openStyle = false;
}
