/*
 * Static shortcuts that build a Request from a path or from a URI, where build is the same as
 * createWithUri, and that add a global interceptor to the registry.
 */
package com.fendarel;

import com.fendarel.intercept.Interceptor;
import com.fendarel.request.Request;

public class WebRouter {

    public static Request create(String path) {
        return new Request(path);
    }

    public static Request createWithUri(String uri) {
        return new Request().setUri(uri);
    }

    public static Request build(String url) {
        return createWithUri(url);
    }

    public static void addInterceptor(Interceptor interceptor) {
        RouteRegistry.getInstance().addInterceptor(interceptor);
    }
}
