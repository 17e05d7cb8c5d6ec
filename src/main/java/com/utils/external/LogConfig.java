/*
 * Holds one process-wide, mutable log configuration that is built with chained setters. LogUtils
 * reads it on every write through getTag and isLoggable, so a change takes effect with the next
 * log call.
 */
package com.utils.external;

/**
 * Settings of the app log (LogUtils). File output, borders and the head line are kept as
 * settings only; LogUtils writes to the console (android.util.Log).
 */
public class LogConfig {

    private static final LogConfig INSTANCE = new LogConfig();

    private String tag = "Log";
    private boolean enabled = true;
    private boolean consoleEnabled = true;
    private boolean fileEnabled;
    private boolean borderEnabled;
    private boolean headEnabled;
    /**
     * With the default 1 both DEBUG (3) and ERROR (6) pass; setLevel(Log.ERROR) would drop
     * LogUtils.log calls but keep error and logError.
     */
    private int level = 1;

    public static LogConfig getInstance() {
        return INSTANCE;
    }

    public LogConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public LogConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public LogConfig setConsoleEnabled(boolean consoleEnabled) {
        this.consoleEnabled = consoleEnabled;
        return this;
    }

    public LogConfig setFileEnabled(boolean fileEnabled) {
        this.fileEnabled = fileEnabled;
        return this;
    }

    public LogConfig setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        return this;
    }

    public LogConfig setHeadEnabled(boolean headEnabled) {
        this.headEnabled = headEnabled;
        return this;
    }

    /**
     * The lowest android.util.Log priority written; values below VERBOSE (2) write everything.
     */
    public LogConfig setLevel(int level) {
        this.level = level;
        return this;
    }

    String getTag() {
        return tag;
    }

    boolean isLoggable(int priority) {
        // All three conditions must hold, so turning off either enabled or consoleEnabled silences
        // the log; fileEnabled, borderEnabled and headEnabled play no part here. Example: at level
        // 4, ERROR (6) is written and DEBUG (3) is dropped.
        return enabled && consoleEnabled && priority >= level;
    }
}
