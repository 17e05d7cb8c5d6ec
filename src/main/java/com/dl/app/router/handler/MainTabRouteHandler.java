package com.dl.app.router.handler;

import android.text.TextUtils;

import com.fendarel.request.Request;
import com.dl.app.ui.MainTabActivity;

public class MainTabRouteHandler implements RouteHandler {

    public static final String MAIN_TAB_SCHEME = "mainTab://" + ROUTE_PREFIX;

    public static MainTabRouteHandler getInstance() {
        return MainTabRouteHandlerHolder.instance;
    }

    @Override
    public boolean canHandle(Request request) {
        if (TextUtils.isEmpty(request.uri)) {
            return false;
        }
        return request.uri.startsWith(MAIN_TAB_SCHEME);
    }

    @Override
    public void handle(Request request) {
        // With no active activity the request is dropped. The returned Activity is cast to
        // MainTabActivity to reach navigateToUrl.
        if (MainTabActivity.getActiveActivity() != null) {
            MainTabActivity mainActivity = (MainTabActivity) MainTabActivity.getActiveActivity();
            mainActivity.navigateToUrl(request.uri);
        }
    }

    static class MainTabRouteHandlerHolder {
        private static MainTabRouteHandler instance = new MainTabRouteHandler();
    }
}
