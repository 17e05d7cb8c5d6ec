/*
 * Entry point for routing: route runs a new RouteChain for the request and turns its outcome into
 * listener calls. When the chain completes without a status, the global RouteListener gets
 * onRouteReady. When any step reports a status, dispatch maps it onto the request's own
 * ResultListener. init stores the application context and must run first so the registry has its
 * routes.
 */
package com.fendarel;

import android.content.Context;

import com.fendarel.request.ChainCallback;
import com.fendarel.request.Request;
import com.fendarel.request.RouteChain;
import com.fendarel.request.RouteListener;

public class Router {

    private Context context;

    public static Router getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static Router instance = new Router();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        RouteRegistry.getInstance().init();
    }

    private RouteListener listener;

    public void setListener(RouteListener listener) {
        this.listener = listener;
    }

    public void route(Request request) {
        createChain().execute(request, new RequestCallback(request));
    }

    private RouteChain createChain() {
        return new RouteChain();
    }

    private class RequestCallback implements ChainCallback {

        private Request request;

        private RequestCallback(Request request) {
            this.request = request;
        }

        @Override
        public void onComplete() {
            // Completing the chain does not call the request's onSuccess; that only happens when
            // some step reports status 10000.
            if (listener != null) {
                listener.onRouteReady(request);
            }
        }

        @Override
        public void onResult(int status) {
            dispatch(status, request);
        }
    }

    private void dispatch(int status, Request request) {
        // 10000 表示成功；10001、10002、10005 记录状态后回调失败
        switch (status) {
            case 10000:
                if (request.listener != null) {
                    request.listener.onSuccess(request);
                }
                break;
            case 10001:
            case 10002:
            case 10005:
                // Only these three codes are written into request.status; the default branch
                // reports an error and leaves the status unchanged.
                request.status = status;
                if (request.listener != null) {
                    request.listener.onError(request);
                }
                break;
            case 10003:
                // 重新符合条件的路由，并执行符合条件的链
                route(request);
                break;
            default:
                if (request.listener != null) {
                    request.listener.onError(request);
                }
                break;
        }
    }

}
