package com.fendarel;

import com.fendarel.intercept.Interceptor;
import com.fendarel.request.Request2;

/**
 * Static entry points. createWithUri leaves path null, so the route comes from the URI's path.
 */
public class WebRouter {

    public static Request2 create(String path) {
        return new Request2(path);
    }

    public static Request2 createWithUri(String uri) {
        return new Request2().setUri(uri);
    }

    public static Request2 build(String url) {
        return createWithUri(url);
    }

    public static void addInterceptor(Interceptor interceptor) {
        RouteRegistry.getInstance().addInterceptor(interceptor);
    }
}
