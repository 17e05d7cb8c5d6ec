package com.dl.app.router.handler;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendarel.request.Request;
import com.dl.app.MainApp;
import com.dl.app.hybrid.HybridLauncher;
import com.dl.app.hybrid.params.IntentUtils;
import com.dl.app.hybrid.params.ParamsAppender;
import com.dl.app.hybrid.params.UrlBuilder;
import com.dl.app.ui.MainTabActivity;
import com.utils.common.StringUtils;

import java.util.Map;

public class HybridRouteHandler implements RouteHandler {

    public static final String HYBRID_SCHEME = "hybrid://" + ROUTE_PREFIX;

    public static HybridRouteHandler getInstance() {
        return HybridRouteHandlerHolder.instance;
    }

    @Override
    public boolean canHandle(Request request) {
        if (TextUtils.isEmpty(request.uri)) {
            return false;
        }
        return request.uri.startsWith(HYBRID_SCHEME);
    }

    @Override
    public void handle(Request request) {
        Uri uri = Uri.parse(request.uri);
        Map<String, String> params = UrlBuilder.parseParams(uri);

        // The title defaults to the request's action and is replaced only by a non-empty r_title.
        String title = request.action;
        if (StringUtils.isNotEmpty(params.get("r_title"))) {
            title = params.get("r_title");
        }

        String isCommonParams = "";
        if (StringUtils.isNotEmpty(params.get("r_common"))) {
            isCommonParams = params.get("r_common");
        }

        String url = params.get("url");

        Context context = MainApp.appContext;
        if (request.contextRef != null && request.contextRef.get() != null) {
            context = request.contextRef.get();
        }

        // Only the exact value "1" takes this branch. It returns early, so r_common is never
        // applied to browser urls and no in-app page opens.
        String open = params.get("r_browser");
        if (StringUtils.isNotEmpty(open) && TextUtils.equals(open, "1")) {
            // A non-activity context falls back to the active main-tab activity, and if there is
            // none nothing opens.
            if (context instanceof Activity) {
                IntentUtils.openExternalUrl(context, url);
            } else {
                Activity activity = MainTabActivity.getActiveActivity();
                if (activity != null) {
                    IntentUtils.openExternalUrl(activity, url);
                }
            }
            return;
        }

        // With r_common=1 the url passes through the common-parameter appender and then the
        // user-info appender, in that order.
        if (TextUtils.equals("1", isCommonParams)) {
            url = ParamsAppender.addCommonParams(url);
            url = ParamsAppender.addUserInfoParams(url);
        }

        // HybridLauncher.openWebPage receives the url and title under the keys hybrid_url and
        // hybrid_title.
        Bundle bundle = new Bundle();
        bundle.putString("hybrid_url", url);
        bundle.putString("hybrid_title", title);

        if (context instanceof Activity) {
            HybridLauncher.openWebPage(context, bundle);
        } else {
            Activity activity = MainTabActivity.getActiveActivity();
            if (activity != null) {
                HybridLauncher.openWebPage(activity, bundle);
            }
        }
    }

    static class HybridRouteHandlerHolder {
        private static HybridRouteHandler instance = new HybridRouteHandler();
    }
}
