/*
 * A routing step that is given each Request and a ChainCallback to report its outcome to.
 */
package com.fendarel.intercept;

import com.fendarel.request.ChainCallback;
import com.fendarel.request.Request;

public interface Interceptor {

    /**
     * Must call exactly one callback method. If it calls neither, the request stalls.
     */
    void intercept(Request request, ChainCallback callback);

}
