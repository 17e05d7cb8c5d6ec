/*
 * Called by Router when a request passes every step without any step reporting a status.
 */
package com.fendarel.request;

public interface RouteListener {

    void onRouteReady(Request request);

}
