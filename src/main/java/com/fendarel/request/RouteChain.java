/*
 * Runs one routing pass: the registry's RouteChecker if it applies, then route resolution, then
 * the collected interceptors, ending in the caller's callback. Resolution happens before
 * collection so the matched route's own interceptors join the chain.
 */
package com.fendarel.request;

import android.net.Uri;
import android.text.TextUtils;

import com.fendarel.RouteRegistry;
import com.fendarel.route.RouteInfo;

public class RouteChain extends BaseChain {

    public void execute(final Request request, final ChainCallback callback) {
        //1. 执行RouteChecker
        if (passesCheck(request)) {
            // A status from the checker skips route resolution and the interceptors entirely.
            interceptWithChecker(request, new ChainCallback() {
                @Override
                public void onComplete() {
                    resolveRouteInfo(request);
                    dispatchChain(request, callback);
                }

                @Override
                public void onResult(int status) {
                    callback.onResult(status);
                }
            });
        } else {
            resolveRouteInfo(request);
            dispatchChain(request, callback);
        }
    }

    // 解析路径
    private void resolveRouteInfo(Request request) {
        request.routeInfo = null;
        RouteInfo routeInfo = null;
        if (!TextUtils.isEmpty(request.path)) {
            // 从 Path 找到 routeInfo
            routeInfo = RouteRegistry.getInstance().findRoute(request.path);
        }
        if (!TextUtils.isEmpty(request.uri)) {
            // 从 Uri 中找到 Path
            String path = Uri.parse(request.uri).getPath();
            if (!TextUtils.isEmpty(path)) {
                routeInfo = RouteRegistry.getInstance().findRoute(path);
            }
        }
        request.routeInfo = routeInfo;
    }

    private void dispatchChain(Request request, ChainCallback callback) {
        //2. 执行各种interceptor
        if (collectInterceptors(request)) {
            interceptWithChain(request, callback);
        } else {
            //处理器链的最后一环，执行Callback
            callback.onComplete();
        }
    }
}
