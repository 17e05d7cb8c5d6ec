/*
 * Fallback handler that opens http-prefixed uris in the in-app web page. Its canHandle always
 * returns false, so it runs only when called directly, as RouteDispatcher does when no other
 * handler matches.
 */
package com.dl.app.router.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fendarel.request.Request;
import com.dl.app.MainApp;
import com.dl.app.hybrid.HybridLauncher;
import com.dl.app.ui.MainTabActivity;
import com.utils.common.StringUtils;

public class UrlRouteHandler implements RouteHandler {

    public static UrlRouteHandler getInstance() {
        return UrlRouteHandlerHolder.instance;
    }

    @Override
    public boolean canHandle(Request request) {
        return false;
    }

    @Override
    public void handle(Request request) {
        String uri = request.uri;
        if (StringUtils.isEmpty(uri)) {
            return;
        }

        // Uses the caller's context if it is alive. A non-activity context falls back to the
        // active main-tab activity, and nothing opens if there is none.
        Context context = MainApp.appContext;
        if (request.contextRef != null && request.contextRef.get() != null) {
            context = request.contextRef.get();
        }

        if (context instanceof Activity) {
            openHybrid(context, uri);
        } else {
            Activity activity = MainTabActivity.getActiveActivity();
            if (activity != null) {
                openHybrid(activity, uri);
            }
        }
    }

    private void openHybrid(Context context, String uri) {
        // The prefix test admits both http and https, and every other scheme is ignored. No title
        // is put in the bundle.
        if (uri.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("hybrid_url", uri);
            HybridLauncher.openWebPage(context, bundle);
        }
    }

    static class UrlRouteHandlerHolder {
        static UrlRouteHandler instance = new UrlRouteHandler();
    }
}
