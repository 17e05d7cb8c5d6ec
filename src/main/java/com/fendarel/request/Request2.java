package com.fendarel.request;

import android.content.Context;
import android.os.Bundle;

import com.fendarel.Router;

import java.lang.ref.WeakReference;

public class Request2 extends Request {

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

    public Request2 with(Bundle extras) {
        return setExtras(extras);
    }

    public Request2 requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * The title travels as the action, which HybridRouteHandler reads as the page title.
     */
    public Request2 setTitle(String title) {
        return setAction(title);
    }

    public Request2 setOpenStyle(boolean openStyle) {
        this.openStyle = openStyle;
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
