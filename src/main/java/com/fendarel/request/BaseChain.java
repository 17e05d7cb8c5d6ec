/*
 * Gives routing chains their two stages. The first is an optional RouteChecker, taken from the
 * registry when the chain is built. The second is an InterceptorChain whose interceptors are
 * gathered for each request. Both intercept wrappers forward completion and status unchanged to
 * the caller's callback.
 */
package com.fendarel.request;

import com.fendarel.RouteRegistry;
import com.fendarel.chain.InterceptorChain;
import com.fendarel.intercept.RouteChecker;

public abstract class BaseChain {

    private InterceptorChain interceptorChain;
    private RouteChecker checker;

    public BaseChain() {
        interceptorChain = new InterceptorChain();
        checker = RouteRegistry.getInstance().getChecker();
    }

    /**
     * Returns false when the registry has no checker; this same test keeps interceptWithChecker
     * from being called on null.
     */
    public boolean passesCheck(Request request) {
        return checker != null && checker.check(request);
    }

    public boolean collectInterceptors(Request request) {
        return interceptorChain.collectInterceptors(request);
    }

    public void interceptWithChecker(Request request, final ChainCallback callback) {
        checker.intercept(request, new ChainCallback() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }
            @Override
            public void onResult(int status) {
                callback.onResult(status);
            }
        });
    }

    public void interceptWithChain(Request request, final ChainCallback callback) {
        interceptorChain.intercept(request, new ChainCallback() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }
            @Override
            public void onResult(int status) {
                callback.onResult(status);
            }
        });
    }
}
