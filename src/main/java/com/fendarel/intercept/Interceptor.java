package com.fendarel.intercept;

/**
 * The name the app's interceptors implement; the chain runs them as Interceptor2.
 */
public interface Interceptor extends Interceptor2 {
}
