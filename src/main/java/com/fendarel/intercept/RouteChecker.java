/*
 * An interceptor that RouteChain runs only when check returns true for the request.
 */
package com.fendarel.intercept;

import com.fendarel.request.Request;

public abstract class RouteChecker implements Interceptor {

    public abstract boolean check(Request request);

}
