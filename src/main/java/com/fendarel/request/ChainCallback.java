/*
 * Signals a step's outcome: onComplete continues and onResult stops with a status; proceed and
 * abort are aliases for them.
 */
package com.fendarel.request;

public interface ChainCallback {

    void onComplete();

    void onResult(int status);

    default void proceed() {
        onComplete();
    }

    default void abort(int status) {
        onResult(status);
    }

}
