package com.fendarel.request;

import android.content.Context;
import android.os.Bundle;

import com.fendarel.Router;
import com.fendarel.intercept.Interceptor2;
import com.fendarel.route.RouteInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class Request2 {

    /**
     * Weak, so a pending request does not keep an Activity alive. It may be null or cleared.
     */
    public WeakReference<Context> contextRef;
    public String action;
    public String uri;
    public Bundle extras;
    public int requestCode = -1;

    public String path;

    public ResultListener listener;
    public RouteInfo routeInfo;
    /**
     * Per-request interceptors run after the global ones and before the route's.
     */
    public List<Interceptor2> interceptors;

    public int status;
    public int timeout = -1000;

    public boolean forward = false;


    public Request2() {
    }

    public Request2(String path) {
        this.path = path;
    }

    public Request2 setAction(String action) {
        this.action = action;
        return this;
    }

    public Request2 setForward(boolean forward) {
        this.forward = forward;
        return this;
    }

    public Request2 setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public Request2 setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public Request2 setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public void navigate() {
        navigate(null, null);
    }

    public void navigate(Context context) {
        navigate(context, null);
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
