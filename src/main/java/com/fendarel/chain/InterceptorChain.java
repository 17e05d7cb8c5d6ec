/*
 * Runs a request through an ordered list of interceptors one at a time, and each one decides,
 * possibly asynchronously, whether to pass the request on. collectInterceptors must be called
 * before intercept, since intercept iterates the list it builds; RouteChain calls it after
 * resolving the route.
 */
package com.fendarel.chain;

import com.fendarel.RouteRegistry;
import com.fendarel.intercept.Interceptor;
import com.fendarel.request.ChainCallback;
import com.fendarel.request.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InterceptorChain implements Interceptor {

    private List<Interceptor> interceptors;

    public InterceptorChain() {
    }


    public boolean collectInterceptors(Request request) {
        // A new list is built on each call, in the order global, then request, then route
        // interceptors. For example, global [A], request [B] and route [C] run as A, B, C.
        interceptors = new ArrayList<>();
        List<Interceptor> commonInterceptors = RouteRegistry.getInstance().getInterceptors();
        if (commonInterceptors.size() > 0) {
            interceptors.addAll(commonInterceptors);
        }
        if (request.interceptors != null && request.interceptors.size() > 0) {
            interceptors.addAll(request.interceptors);
        }
        if (request.routeInfo != null) {
            List<Interceptor> routeInterceptors = request.routeInfo.getInterceptors();
            if (routeInterceptors != null && routeInterceptors.size() > 0) {
                interceptors.addAll(request.routeInfo.getInterceptors());
            }
        }
        return interceptors.size() > 0;
    }

    @Override
    public void intercept(Request request, ChainCallback callback) {
        proceed(interceptors.iterator(), request, callback);
    }

    /**
     * An interceptor advances the chain by calling onComplete, which recurses with the shared
     * iterator. Calling onResult instead sends the status straight to the outer callback and skips
     * the rest, so if B reports a status, C never runs. An interceptor that calls neither leaves
     * the request waiting.
     */
    private void proceed(final Iterator<Interceptor> iterator, final Request request, final ChainCallback callback) {
        if (iterator.hasNext()) {
            // 取出集合中的拦截器
            Interceptor interceptor = iterator.next();
            // 执行该拦截器
            interceptor.intercept(request, new ChainCallback() {
                @Override
                public void onComplete() {
                    InterceptorChain.this.proceed(iterator, request, callback);
                }

                @Override
                public void onResult(int status) {
                    callback.onResult(status);
                }
            });
        } else {
            //处理器链的最后一环，执行Callback
            callback.onComplete();
        }
    }
}
