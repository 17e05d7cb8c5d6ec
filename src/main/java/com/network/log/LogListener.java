/*
 * Receives records that NetworkLogger's logRequest and logResponse fill in two steps.
 */
package com.network.log;

/**
 * Receives the record of each logged request (debug only).
 */
public interface LogListener {

    void onLog(LogRecord record);
}
