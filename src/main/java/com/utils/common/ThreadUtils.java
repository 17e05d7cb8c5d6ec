/*
 * Queues a task on the main looper; the task never runs inline, even when called from the main
 * thread.
 */
package com.utils.common;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    /**
     * Runs the task on the main thread.
     */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
