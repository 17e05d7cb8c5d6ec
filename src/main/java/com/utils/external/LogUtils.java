/*
 * Joins the arguments into one line and hands it to android.util.Log under LogConfig's tag. log
 * writes at DEBUG, while error and logError write at ERROR. LogConfig first decides whether
 * anything is written at all.
 */
package com.utils.external;

import android.util.Log;

/**
 * The app log, honouring LogConfig.
 */
public class LogUtils {

    public static void log(Object... messages) {
        write(Log.DEBUG, messages);
    }

    public static void error(Object... messages) {
        write(Log.ERROR, messages);
    }

    public static void logError(Throwable throwable) {
        write(Log.ERROR, Log.getStackTraceString(throwable));
    }

    private static void write(int priority, Object... messages) {
        LogConfig config = LogConfig.getInstance();
        if (!config.isLoggable(priority)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (messages != null) {
            for (Object message : messages) {
                // A space goes only between parts: ("a", null, 3) becomes "a null 3", and no
                // arguments give an empty line.
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(message);
            }
        }
        Log.println(priority, config.getTag(), builder.toString());
    }
}
