/*
 * Callers build a Request with the chained setters and then call one of the navigate forms, which
 * hand it to the Router; open and go are plain aliases of navigate. The object also carries fields
 * that no method here sets, such as routeInfo and status, which routing code reads and writes
 * while the request moves on.
 */
package com.fendarel.request;

import android.content.Context;
import android.os.Bundle;

import com.fendarel.Router;
import com.fendarel.intercept.Interceptor;
import com.fendarel.route.RouteInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A route request: the fields the route handlers and interceptors read, and the builder and
 * navigate methods.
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

    /**
     * The route key, set by the path constructor and left null by the no-argument one.
     */
    public String path;

    public ResultListener listener;
    public RouteInfo routeInfo;
    /**
     * Per-request interceptors run after the global ones and before the route's.
     */
    public List<Interceptor> interceptors;

    public int status;
    /**
     * Defaults to -1000 until setTimeout replaces it; no range check is made.
     */
    public int timeout = -1000;

    public boolean forward = false;

    public boolean openStyle = false;

    public Request() {
    }

    public Request(String path) {
        this.path = path;
    }

    public Request setAction(String action) {
        this.action = action;
        return this;
    }

    public Request setForward(boolean forward) {
        this.forward = forward;
        return this;
    }

    public Request setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public Request setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    /**
     * Same as setExtras; the Bundle is kept by reference, so later changes to it still show.
     */
    public Request with(Bundle extras) {
        return setExtras(extras);
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * The title travels as the action, which HybridRouteHandler reads as the page title.
     */
    public Request setTitle(String title) {
        return setAction(title);
    }

    public Request setOpenStyle(boolean openStyle) {
        this.openStyle = openStyle;
        return this;
    }

    public Request setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public void navigate() {
        // With a null context and listener, routing uses whatever contextRef an earlier call left,
        // possibly none.
        navigate(null, null);
    }

    public void navigate(Context context) {
        navigate(context, null);
    }

    public void open() {
        navigate();
    }

    public void open(Context context) {
        navigate(context);
    }

    public void go() {
        navigate();
    }

    /**
     * listener is replaced on every call, even with null. A null context keeps any earlier
     * contextRef.
     */
    public void navigate(Context context, ResultListener listener) {
        this.listener = listener;
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
        // Routing runs on the caller's thread until some interceptor goes asynchronous.
        Router.getInstance().route(this);
    }
}
