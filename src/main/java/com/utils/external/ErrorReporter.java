/*
 * Passes the throwable's stack trace to LogUtils at error priority.
 */
package com.utils.external;

/**
 * Reports a caught error to the app log.
 */
public class ErrorReporter {

    public static void report(Throwable throwable) {
        LogUtils.logError(throwable);
    }
}
